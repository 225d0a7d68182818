/*
 * Holds everything a post's detail view reads: writer, address and coordinates, the like, comment
 * and favourite counts, the reader's like, favourite and follow flags, pictures or videos, a list
 * of comments, two product links and a shop. Most values are read-only. Only the like and
 * favourite counts and the like, favourite and follow flags can be set, and unlike the list model
 * there is no setter for the comment count. Being Serializable, it carries its Location, comments,
 * products and shop along when written out, so each of those types has to be serializable too.
 */
package com.ixdelin.mobile.module.feed.models;

import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A feed post with what its detail screens show: writer, place, counts, the reader's like/favourite/follow flags, pictures or video, the first comments and a linked product or shop.
 */
public class PostDetail implements Serializable {
    private String objectId;
    private String title;
    private String content;
    private int authorId;
    private String authorName;
    private String authorIcon;
    private String createdAt;
    private String address;
    private Location location;
    private int likeCount;
    private int commentCount;
    private int favoriteCount;
    private boolean like;
    private boolean favorite;
    private boolean follow;
    private List<Image> images;
    private List<VideoEntity> videos;
    /**
     * Declared as ArrayList rather than List, and its getter returns this same list, so callers
     * get the concrete type and any change they make lands in this object.
     */
    private ArrayList<Comment> comments;
    private Product product;
    private Product mallProduct;
    private BusinessShop businessShop;

    public String getObjectId() {
        return objectId;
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

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public Product getProduct() {
        return product;
    }

    public Product getMallProduct() {
        return mallProduct;
    }

    public BusinessShop getBusinessShop() {
        return businessShop;
    }

    /** Where the post was made. */
    public static class Location implements Serializable {
        /**
         * Plain coordinates with no setters. Location is a static nested class, so it can be built
         * and serialized without a PostDetail around it.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
