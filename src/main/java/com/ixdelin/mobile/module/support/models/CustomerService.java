package com.ixdelin.mobile.module.support.models;

import java.io.Serializable;

/** A customer-service agent of the mall: name, icon, intro, and the state of the chat with them. */
public class CustomerService implements Serializable {
    private String objectId;
    private String name;
    private String icon;
    private String description;
    private boolean hasUnreadMessage;
    private long lastMessageTs;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHasUnreadMessage() {
        return hasUnreadMessage;
    }

    public long getLastMessageTs() {
        return lastMessageTs;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
