// Plain stand-in for the MaxLeap IM SDK's Group entity (com.maxleap.im.entity).
package com.maxleap.im.entity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Group {
    private String id;
    private String owner;
    private List<String> members = new ArrayList<>();
    private JSONObject attributes;

    public String getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        return members;
    }

    public JSONObject getAttributes() {
        return attributes;
    }
}
