/*
 * Holds one entry of the like-notice list with getters only: the liked post's id and titles, the
 * liker as a User, and a numeric time.
 */
package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * A like on my post.
 */
public class MyZan implements Serializable {
    private String postId;
    private String postTitle;
    private String boardTitle;
    private User user;
    private long time;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public User getUser() {
        return user;
    }

    public long getTime() {
        return time;
    }
}
