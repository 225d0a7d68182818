/*
 * Holds one brand label's title, subtitle, url and integer labelStyle. All four fields have
 * getters and no setters, so nothing here can change them once the object is filled.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class Brand implements Serializable {

    private int labelStyle;
    private String subtitle;
    private String title;
    private String url;

    public int getLabelStyle() {
        return labelStyle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
