package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ShopBanner implements Serializable {

    private String bannerImageUrl;
    private String bannerName;
    private int bannerTypes;
    private String category;
    private String mall;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public int getBannerTypes() {
        return bannerTypes;
    }

    public String getCategory() {
        return category;
    }

    public String getMall() {
        return mall;
    }
}
