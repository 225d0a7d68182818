package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A picture of a post: its address and pixel size (0 when unknown), and the size it is shown at
 * when scaled to a given width.
 */
public class Image implements Serializable {
    public String url;
    public int width;
    public int height;
    public int scaleWidth;
    public int scaleHeight;

    /**
     * The picture scaled to the given width, keeping its aspect ratio; a picture of unknown size
     * is shown square.
     */
    public static Image calculatePictureSize(int screenWidth, Image pic) {
        Image scaled = new Image();
        scaled.url = pic.url;
        scaled.width = pic.width;
        scaled.height = pic.height;
        scaled.scaleWidth = screenWidth;
        scaled.scaleHeight = pic.width > 0 && pic.height > 0 ? screenWidth * pic.height / pic.width : screenWidth;
        return scaled;
    }
}
