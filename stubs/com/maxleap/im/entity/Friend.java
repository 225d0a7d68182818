// Plain stand-in for the MaxLeap IM SDK's Friend entity (com.maxleap.im.entity).
package com.maxleap.im.entity;

public class Friend {
    private String id;

    public String getId() {
        return id;
    }
}
