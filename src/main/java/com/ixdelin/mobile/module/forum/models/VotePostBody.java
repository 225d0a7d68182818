package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * The body of a vote: the post and the chosen option numbers.
 */
public class VotePostBody implements Serializable {
    private String postId;
    private int[] numbers;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setNumbers(int[] numbers) {
        this.numbers = numbers;
    }
}
