package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A member in a follow or fan list, with whether the signed-in member follows them.
 */
public class Follow implements Serializable {
    private int id;
    private String nickName;
    private String icon;
    private int posts;
    private int fans;
    private boolean follow;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public int getPosts() {
        return posts;
    }

    public int getFans() {
        return fans;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
