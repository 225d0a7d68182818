package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A feed post with what its detail screens show.
 */
public class PostDetail implements Serializable {
    private String objectId;
    private String title;
    private String content;

    public String getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
