/*
 * Describes one spec of a product: id and attribute-value lists, an image, and the price, stock,
 * panic, pre-sale and integral-shop values for that spec. Identity rests on the attribute list
 * alone.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductAttrs implements Serializable {
    private ArrayList<String> ids;
    private ArrayList<String> attrs;
    private String image;
    private long price;
    private int stock;
    private long panicPrice;
    private int panicCount;
    private long presellPrice;
    private int integralShopAmount;
    private long integralShopPrice;

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public ArrayList<String> getAttrs() {
        return attrs;
    }

    public void setAttrs(ArrayList<String> attrs) {
        this.attrs = attrs;
    }

    public String getImage() {
        return image;
    }

    public long getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public long getPanicPrice() {
        return panicPrice;
    }

    public int getPanicCount() {
        return panicCount;
    }

    public long getPresellPrice() {
        return presellPrice;
    }

    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public long getIntegralShopPrice() {
        return integralShopPrice;
    }

    /** Specs are the same when they hold the same attribute values (how a chosen spec is looked up). */
    @Override
    public boolean equals(Object o) {
        // Other fields are ignored and order counts: attrs [Red, L] equals [Red, L] even when
        // prices differ, but not [L, Red]; two null lists are equal through Objects.equals.
        return o instanceof ProductAttrs && java.util.Objects.equals(attrs, ((ProductAttrs) o).attrs);
    }

    @Override
    public int hashCode() {
        // Built from attrs alone to agree with equals; replacing attrs with setAttrs while the
        // object sits in a hash set or map changes its hash and leaves it in the wrong bucket.
        return java.util.Objects.hashCode(attrs);
    }
}
