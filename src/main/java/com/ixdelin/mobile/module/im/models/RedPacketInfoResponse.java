package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;

/**
 * The answer to getRedPacketInfo.
 */
public class RedPacketInfoResponse implements Serializable {
    private RedPacket redPacketInfo;

    public RedPacket getRedPacketInfo() {
        return redPacketInfo;
    }
}
