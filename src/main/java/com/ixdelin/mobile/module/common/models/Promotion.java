/*
 * Read-only promotion terms: an integer type, an integer condition amount, a preferential value
 * kept as text and the id of a special offer.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Promotion implements Serializable {
    private int type;
    private int conditionsAmount;
    private String preferential;
    private String specialOfferObjectId;

    public int getType() {
        return type;
    }

    public int getConditionsAmount() {
        return conditionsAmount;
    }

    public String getPreferential() {
        return preferential;
    }

    public String getSpecialOfferObjectId() {
        return specialOfferObjectId;
    }
}
