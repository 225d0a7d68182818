/*
 * Holds one banner: an image URL, a name, an int bannerTypes and two optional targets, a Category
 * with an objectId and a Mall with an id.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ShopBanner implements Serializable {

    private String bannerImageUrl;
    private String bannerName;
    /**
     * Nothing here links bannerTypes to which target is set; getCategory and getMall each return
     * null when their target was not set.
     */
    private int bannerTypes;
    private Category category;
    private Mall mall;

    /** The mall category a banner opens. */
    public static class Category implements Serializable {
        private String objectId;

        public String getObjectId() {
            return objectId;
        }
    }

    /** The mall a banner opens. */
    public static class Mall implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public int getBannerTypes() {
        return bannerTypes;
    }

    public Category getCategory() {
        return category;
    }

    public Mall getMall() {
        return mall;
    }
}
