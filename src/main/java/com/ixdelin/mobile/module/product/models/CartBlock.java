/*
 * A group of cart lines under one offer id and type, with its gifts and offer items. CartFragment
 * reads products for totals and checkout, and sets blockResult after each calcCartAll reply.
 */
package com.ixdelin.mobile.module.product.models;

import com.ixdelin.mobile.module.common.models.Promotion;

import java.io.Serializable;
import java.util.List;

public class CartBlock implements Serializable {

    private String specialOfferId;

    /**
     * Null until a calcCartAll reply is stored, and showTotal skips the block while it is null.
     */
    private BlockResult blockResult;
    private List<CartProductItem> gifts;
    private List<CartProductItem> products;
    private List<Promotion> specialOfferItems;
    private int specialOfferType;
    private long totalActivityPackagePrice;
    private boolean firstBuy;

    public BlockResult getBlockResult() {
        return blockResult;
    }

    public void setBlockResult(BlockResult blockResult) {
        this.blockResult = blockResult;
    }

    public List<CartProductItem> getGifts() {
        return gifts;
    }

    public void setGifts(List<CartProductItem> gifts) {
        this.gifts = gifts;
    }

    public List<CartProductItem> getProducts() {
        return products;
    }

    public List<Promotion> getSpecialOfferItems() {
        return specialOfferItems;
    }

    public int getSpecialOfferType() {
        return specialOfferType;
    }

    public long getTotalActivityPackagePrice() {
        return totalActivityPackagePrice;
    }

    public boolean isFirstBuy() {
        return firstBuy;
    }

    public String getSpecialOfferId() {
        return specialOfferId;
    }
}
