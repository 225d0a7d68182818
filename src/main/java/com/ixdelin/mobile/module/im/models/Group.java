/*
 * Holds a group as the search returns it: a Serializable bean with a getter and a setter for each
 * of its five fields, so it can travel in an Intent extra.
 */
package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chat group found by the group search.
 */
public class Group implements Serializable {
    private String id;
    private String owner;
    private String title;
    private String avatar;
    /**
     * The ids of the group's members. getMembers returns this very list, not a copy, so changing
     * the returned list changes the group.
     */
    private ArrayList<String> members;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ArrayList<String> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<String> members) {
        this.members = members;
    }
}
