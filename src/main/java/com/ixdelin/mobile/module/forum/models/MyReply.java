package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

/**
 * A post I replied to, with my replies in it (newest first).
 */
public class MyReply implements Serializable {
    private String postId;
    private String postTitle;
    private String boardTitle;
    private ArrayList<ReplyInfo> replys;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public ArrayList<ReplyInfo> getReplys() {
        return replys;
    }

    /** One of my replies: its text and time (milliseconds). */
    public static class ReplyInfo implements Serializable {
        private String content;
        private long createdAt;

        public String getContent() {
            return content;
        }

        public long getCreatedAt() {
            return createdAt;
        }
    }
}
