/*
 * Holds one banner as read-only data: name, image URL, two integer type codes, a sort value, a
 * jump URL and up to four link targets. The nested types carry the target details: a category id
 * with an integer jump value, a custom URL string, and a plain id shared by the product and shop
 * targets.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class NewBanner implements Serializable {
    private String bannerName;
    private String bannerImageUrl;
    private int bannerTypes;
    private int mallBannerType;
    private int sort;
    private String jumpUrl;
    private Category category;
    private Custom custom;
    /**
     * Product and shop use the same Target type, which keeps only a string id.
     */
    private Target product;
    private Target shop;

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public int getBannerTypes() {
        return bannerTypes;
    }

    public int getMallBannerType() {
        return mallBannerType;
    }

    public int getSort() {
        return sort;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public Category getCategory() {
        return category;
    }

    public Custom getCustom() {
        return custom;
    }

    public Target getProduct() {
        return product;
    }

    public Target getShop() {
        return shop;
    }

    /**
     * Its id is a String, unlike Product.Category, whose id is an int.
     */
    public static class Category implements Serializable {
        private String id;
        private int jump;

        public String getId() {
            return id;
        }

        public int getJump() {
            return jump;
        }
    }

    public static class Custom implements Serializable {
        private String urlStr;

        public String getUrlStr() {
            return urlStr;
        }
    }

    public static class Target implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
