package com.ixdelin.mobile.module.product.models;

import java.io.Serializable;

public class Promotion implements Serializable {

    private double conditionsAmount;
    private String preferential;
    private String specialOfferObjectId;
    private int type;

    public double getConditionsAmount() {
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
