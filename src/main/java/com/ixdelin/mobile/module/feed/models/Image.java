package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A picture of a post: its address and pixel size (0 when unknown).
 */
public class Image implements Serializable {
    public String url;
    public int width;
    public int height;
}
