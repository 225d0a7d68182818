package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

/**
 * A feed subject (topic): one tab of the feed.
 */
public class Subject implements Serializable {
    private String objectId;
    private String name;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }
}
