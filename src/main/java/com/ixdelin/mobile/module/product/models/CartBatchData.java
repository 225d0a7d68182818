/*
 * Holds a number and a list of cart line ids together with a checked flag. All three can be set,
 * while checked has no getter.
 */
package com.ixdelin.mobile.module.product.models;

import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

public class CartBatchData implements Serializable {

    private int number;
    private ArrayList<String> shopCartIds;
    private boolean checked;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public ArrayList<String> getShopCartIds() {
        return shopCartIds;
    }

    public void setShopCartIds(ArrayList<String> shopCartIds) {
        this.shopCartIds = shopCartIds;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
