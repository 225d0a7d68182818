/*
 * Carries one list entry made of an integer type and level plus optional payloads: a product, a
 * second category, child categories and banners. Setters store and getters return the same object
 * and list references, so a caller that changes a returned list changes this item too.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class MultiplyItem implements Serializable {
    private int itemType;
    /**
     * Has a getter but no setter, so it keeps its default of 0 unless it is filled without one.
     */
    private int itemTypeLevel;
    private Product product;
    private SecondCategory secondCategory;
    private List<SecondCategory> children;
    private List<NewBanner> bannerList;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemTypeLevel() {
        return itemTypeLevel;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public SecondCategory getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(SecondCategory secondCategory) {
        this.secondCategory = secondCategory;
    }

    public List<SecondCategory> getChildren() {
        return children;
    }

    public void setChildren(List<SecondCategory> children) {
        this.children = children;
    }

    public List<NewBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<NewBanner> bannerList) {
        this.bannerList = bannerList;
    }
}
