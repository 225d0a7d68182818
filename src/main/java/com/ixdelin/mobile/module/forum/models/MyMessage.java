/*
 * Holds one entry of the reply-notice list exactly as fetched, with getters only; type picks which
 * case it is, and postId with replyId point to the post and reply concerned.
 */
package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * A reply notice: type 1 reply to my post, 2 reply to my reply, 3 mention.
 */
public class MyMessage implements Serializable {
    private String objectId;
    private int type;
    private String postId;
    private String replyId;
    private User user;
    private User replyUser;
    private String replyText;
    private String content;
    /**
     * A long, unlike the String createdAt of Post and Reply, so it can be compared or formatted
     * without parsing.
     */
    private long time;
    private String postTitle;
    private String boardTitle;

    public String getObjectId() {
        return objectId;
    }

    public int getType() {
        return type;
    }

    public String getPostId() {
        return postId;
    }

    public String getReplyId() {
        return replyId;
    }

    public User getUser() {
        return user;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public String getReplyText() {
        return replyText;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getBoardTitle() {
        return boardTitle;
    }
}
