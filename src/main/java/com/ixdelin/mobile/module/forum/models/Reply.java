/*
 * Holds one floor of a post's reply list with the answers to it nested in replyStorey; it has
 * getters only, and the nested ReplyStorey type has no storey or list of its own, so nesting stops
 * one level down.
 */
package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;
import java.util.List;

/**
 * A reply to a forum post, at its storey (floor) number; replyUserId is the post's writer and replyStorey the answers under it.
 */
public class Reply implements Serializable {
    private String objectId;
    private User user;
    private String content;
    private List<String> images;
    /**
     * The floor number of this reply within its post.
     */
    private int storey;
    /**
     * Kept as the String the server sent; no parsing happens here.
     */
    private String createdAt;
    private String replyUserId;
    /**
     * Each entry is an answer under this floor rather than a floor of its own.
     */
    private List<ReplyStorey> replyStorey;

    public String getObjectId() {
        return objectId;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public int getStorey() {
        return storey;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public List<ReplyStorey> getReplyStorey() {
        return replyStorey;
    }

    /** An answer inside a reply's storey. */
    public static class ReplyStorey implements Serializable {
        private String objectId;
        private User user;
        private String content;
        private List<String> images;
        private String createdAt;

        public String getObjectId() {
            return objectId;
        }

        public User getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
