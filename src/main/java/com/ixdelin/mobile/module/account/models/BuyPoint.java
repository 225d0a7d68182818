package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A points package on sale: the points it gives and its price in fen.
 */
public class BuyPoint implements Serializable {
    private String objectId;
    private String title;
    private String icon;
    private int price;
    private int integral;

    public String getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getPrice() {
        return price;
    }

    public int getIntegral() {
        return integral;
    }
}
