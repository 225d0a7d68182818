/*
 * Holds a comment as the feed service returns it, with its replies nested as further Comment
 * objects. Only likeCount, like and showAll have setters; every other field is read-only once the
 * object is filled.
 */
package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a feed post, or a reply under one (then commentId names the comment, replyId the reply answered and commentedName its writer). showAll is the list's own flag: all replies shown.
 */
public class Comment implements Serializable {
    private String objectId;
    private String commentId;
    private String replyId;
    /**
     * The commenter is named by an int id, while the comment and reply ids are strings.
     */
    private int commenterId;
    private String commenterName;
    private String commenterIcon;
    private String commentedName;
    private String content;
    private List<String> images;
    private String createdAt;
    private int likeCount;
    private boolean like;
    /**
     * Replies have the same type, so a reply can itself carry replies.
     */
    private List<Comment> replys;
    private boolean showAll;

    public String getObjectId() {
        return objectId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public int getCommenterId() {
        return commenterId;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getCommenterIcon() {
        return commenterIcon;
    }

    public String getCommentedName() {
        return commentedName;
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

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The count and the like state are set separately, so a caller toggling a like must update
     * both to keep them consistent.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public List<Comment> getReplys() {
        return replys;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
