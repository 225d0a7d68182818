package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class CachedProduct implements Serializable {
    private String objectId;
    private long productId;
    private int count;
    private String customAttrKey;
    private int specialOfferType;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getProductId() {
        return productId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCustomAttrKey() {
        return customAttrKey;
    }

    public int getSpecialOfferType() {
        return specialOfferType;
    }
}
