package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;

/**
 * A red packet; status 1, 2 and 4 show the open dialog (4: all taken), others go to its detail.
 */
public class RedPacket implements Serializable {
    private String objectId;
    private int status;

    public String getObjectId() {
        return objectId;
    }

    public int getStatus() {
        return status;
    }
}
