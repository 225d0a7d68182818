package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * A vote I gave: the post and how many options and votes it had.
 */
public class MyVote implements Serializable {
    private String postId;
    private String postTitle;
    private User user;
    private int optionCount;
    private int voteCount;
    private long time;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public User getUser() {
        return user;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public long getTime() {
        return time;
    }
}
