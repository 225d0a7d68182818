package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;

/**
 * A friend request: who sent it, its message, and state (1: waiting for an answer).
 */
public class Relation implements Serializable {
    private String objectId;
    private String nickname;
    private String icon;
    private String message;
    private int state;

    public String getObjectId() {
        return objectId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }
}
