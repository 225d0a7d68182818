/*
 * An Area block with a header (image, integer type, title name and title color) and a list of Hall
 * entries. Each Hall is a name and jump URL kept in public fields.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class HallArea extends Area {

    private List<Hall> data;

    private String headImg;
    private int headType;
    /**
     * titleColor is kept as a String, so any conversion to a color value happens in the caller.
     */
    private String titleColor;
    private String titleName;

    public String getHeadImg() {
        return headImg;
    }

    public int getHeadType() {
        return headType;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleName() {
        return titleName;
    }

    public List<Hall> getData() {
        return data;
    }

    public static class Hall implements Serializable {
        public String jumpUrl;
        public String name;
    }
}
