/*
 * Holds one quick-menu entry: a name, an image URL, an int quickTypes, a show flag and three
 * possible targets. The targets are a jump URL, a Category with an id and an int jump, and a
 * Custom with a URL string. Nothing in the class ties quickTypes to which target is filled, so
 * callers must pick one and check it for null.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class Quick implements Serializable {

    private Category category;
    private Custom custom;

    private String jumpUrl;
    private String quickImageUrl;
    private String quickName;
    private int quickTypes;
    private boolean show;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getQuickImageUrl() {
        return quickImageUrl;
    }

    public String getQuickName() {
        return quickName;
    }

    public int getQuickTypes() {
        return quickTypes;
    }

    public boolean isShow() {
        return show;
    }

    public Category getCategory() {
        return category;
    }

    public Custom getCustom() {
        return custom;
    }

    public static class Category implements Serializable {
        private int jump;
        private String id;

        public int getJump() {
            return jump;
        }

        public String getId() {
            return id;
        }
    }

    public static class Custom implements Serializable {
        private String urlStr;

        public String getUrlStr() {
            return urlStr;
        }
    }
}
