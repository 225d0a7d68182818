/*
 * One block's priced result from the calcCartAll reply, with getters only. CartFragment stores it
 * on its block and sums totalAmount, which is a long while originalTotalAmount is an int.
 */
package com.ixdelin.mobile.module.product.models;

import com.ixdelin.mobile.module.common.models.Promotion;

import java.io.Serializable;
import java.util.List;

public class BlockResult implements Serializable {

    private int originalTotalAmount;
    private List<Promotion> specialOfferItems;
    private long totalAmount;

    public int getOriginalTotalAmount() {
        return originalTotalAmount;
    }

    public List<Promotion> getSpecialOfferItems() {
        return specialOfferItems;
    }

    public long getTotalAmount() {
        return totalAmount;
    }
}
