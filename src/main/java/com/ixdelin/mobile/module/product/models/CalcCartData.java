/*
 * One block's request entry for calcCartAll, built by CartFragment from the block's checked, valid
 * lines and the block's offer id and type. It has setters only, no getters.
 */
package com.ixdelin.mobile.module.product.models;

import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

public class CalcCartData implements Serializable {
    private int specialOfferType;
    private ArrayList<CartProductItem> products;
    private String specialOfferId;

    public void setProducts(ArrayList<CartProductItem> products) {
        this.products = products;
    }

    public void setSpecialOfferId(String specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public void setSpecialOfferType(int specialOfferType) {
        this.specialOfferType = specialOfferType;
    }
}
