package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;

/**
 * The answer to openRedPacket: code 1 means the packet was opened for this user.
 */
public class OpenRedPacketResult implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
