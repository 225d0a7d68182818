package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * The feed's settings: feedShowRecommend 1 shows the recommend tab.
 */
public class Setting implements Serializable {
    private int feedShowRecommend;

    public int getFeedShowRecommend() {
        return feedShowRecommend;
    }
}
