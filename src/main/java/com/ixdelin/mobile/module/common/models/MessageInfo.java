/*
 * Holds one message as read-only string fields plus an integer message type and a read flag, with
 * a getter for each field except the flag. Being Serializable lets it travel as a single object.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    private String message;
    private String content;
    private String createdAt;
    private String mallName;
    private int messageType;
    private String orderId;
    private String platform;
    private String productIcon;
    private boolean read;

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMallName() {
        return mallName;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProductIcon() {
        return productIcon;
    }

    /**
     * The read flag is the only field this class lets callers change; it has a setter but no
     * getter here.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
