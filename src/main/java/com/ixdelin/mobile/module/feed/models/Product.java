package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A product a feed post links to; price in fen.
 */
public class Product implements Serializable {
    private long id;
    private String title;
    private String coverIcon;
    private long price;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public long getPrice() {
        return price;
    }
}
