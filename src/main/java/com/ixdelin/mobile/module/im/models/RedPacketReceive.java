package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;

/**
 * One receiver of a red packet: who, when (milliseconds) and how many points they got.
 */
public class RedPacketReceive implements Serializable {
    private String receiverName;
    private String receiverIcon;
    private long createdAt;
    private int receiveIntegral;

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverIcon() {
        return receiverIcon;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getReceiveIntegral() {
        return receiveIntegral;
    }
}
