package com.ixdelin.mobile.module.product.models;

import java.io.Serializable;

public class Promotion implements Serializable {

    private int conditionsAmount;
    private String preferential;
    private String specialOfferObjectId;
    private int type;

    public int getConditionsAmount() {
        return conditionsAmount;
    }

    public String getPreferential() {
        return preferential;
    }

    public String getSpecialOfferObjectId() {
        return specialOfferObjectId;
    }

    public int getType() {
        return type;
    }
}
