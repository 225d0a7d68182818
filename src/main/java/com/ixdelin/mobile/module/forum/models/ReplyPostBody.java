package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * The body of a new reply: its type (2 answers a reply), the post, the text and the object
 * (post reply) it answers.
 */
public class ReplyPostBody implements Serializable {
    private int type;
    private String postId;
    private String content;
    private String replyId;

    public ReplyPostBody(int type, String postId, String content, String replyId) {
        this.type = type;
        this.postId = postId;
        this.content = content;
        this.replyId = replyId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
