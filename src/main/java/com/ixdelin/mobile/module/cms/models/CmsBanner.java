package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;

public class CmsBanner implements Serializable {
    private String bannerName;
    private String bannerImageUrl;
    private int bannerTypes;
    private int sort;
    private Category category;
    private Target article;
    private Custom custom;

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public int getBannerTypes() {
        return bannerTypes;
    }

    public int getSort() {
        return sort;
    }

    public Category getCategory() {
        return category;
    }

    public Target getArticle() {
        return article;
    }

    public Custom getCustom() {
        return custom;
    }

    /**
     * The article type a banner of type 1 opens; jump "1" opens it as primary, "2" as secondary.
     */
    public static class Category implements Serializable {
        public String id;
        public String categoryName;
        public String jump;
    }

    /**
     * The article a banner of type 2 opens.
     */
    public static class Target implements Serializable {
        public String id;
    }

    /**
     * The web page a banner of type 3 opens.
     */
    public static class Custom implements Serializable {
        public String urlStr;
    }
}
