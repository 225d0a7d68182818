/*
 * A read-only content record with an id, a title, an int type, a single img string and a separate
 * list of image strings.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class Cms implements Serializable {
    private String id;
    private String title;
    private int type;
    private String img;
    private List<String> images;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    /**
     * May return null, since nothing in this class initializes the list.
     */
    public List<String> getImages() {
        return images;
    }
}
