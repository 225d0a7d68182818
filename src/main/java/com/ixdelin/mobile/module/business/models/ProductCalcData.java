/*
 * Mutable holder of a product id, an int count and a long price; it does no arithmetic, so any
 * total such as count times price is left to callers.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ProductCalcData implements Serializable {

    private int count;
    private long price;
    private int productId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
