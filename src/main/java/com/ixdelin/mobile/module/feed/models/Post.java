/*
 * Holds one feed post as a list row needs it: identity, writer, text, time, distance, the three
 * counters with the reader's like and favourite flags, and its pictures or videos. Every field has
 * a getter. Only the like, comment and favourite counts and the like and favourite flags have
 * setters, so those are the only values a caller can change once the object is filled. It
 * implements Serializable, so writing it out needs every element of its image and video lists to
 * be serializable as well.
 */
package com.ixdelin.mobile.module.feed.models;

import java.util.List;
import java.io.Serializable;

/**
 * A feed post in a list. type 1 is pictures, 2 video; distance is in kilometres.
 */
public class Post implements Serializable {
    private String objectId;
    private int type;
    private String title;
    private String content;
    private int authorId;
    private String authorName;
    private String authorIcon;
    private String createdAt;
    /**
     * Kept as a float and returned unchanged; no rounding or formatting happens here.
     */
    private float distance;
    private int likeCount;
    private int commentCount;
    private int favoriteCount;
    private boolean like;
    private boolean favorite;
    private List<Image> images;
    private List<VideoEntity> videos;

    public String getObjectId() {
        return objectId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public float getDistance() {
        return distance;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show in this post;
     * it is null if the field was never filled.
     */
    public List<Image> getImages() {
        return images;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }
}
