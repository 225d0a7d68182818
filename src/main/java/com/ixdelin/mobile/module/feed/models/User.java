package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A member's feed profile (getUserInfo), as their home shows it: name, posts and fans, as a
 * member row (Follow) carries them.
 */
public class User implements Serializable {
    private int id;
    private String nickName;
    private int posts;
    private int fans;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPosts() {
        return posts;
    }

    public int getFans() {
        return fans;
    }
}
