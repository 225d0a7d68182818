package com.ixdelin.mobile.module.support.models;

/** Opens a chat between a member and a customer-service agent. */
public class ChatRecord {
    private String userId;
    private String serviceId;

    public ChatRecord(String userId, String serviceId) {
        this.userId = userId;
        this.serviceId = serviceId;
    }
}
