package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A video of a post: its address and cover picture with the cover's pixel size.
 */
public class VideoEntity implements Serializable {
    private String url;
    private String cover;
    private int coverWidth;
    private int coverHeight;

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }
}
