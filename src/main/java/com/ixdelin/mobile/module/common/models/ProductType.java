/*
 * Acts as an ExpandableAdapter parent whose children are its SecondCategory list, alongside an id,
 * name, icon, mall id, voucher and product counts and all-category, hide and selected flags. Id,
 * name, product count, the secondary list and the selected flag have setters; the rest are
 * read-only.
 */
package com.ixdelin.mobile.module.common.models;

import app.expandable.ExpandableAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductType implements Serializable, ExpandableAdapter.Parent<SecondCategory> {
    private int id;
    private String name;
    private String icon;
    private String mallObjectId;
    private int mallVoucherCount;
    /**
     * Stored on its own, not derived from the secondary list, so it can differ from that list's
     * size.
     */
    private int secondaryCount;
    private int prodCount;
    private ArrayList<SecondCategory> secondary;
    private boolean allCategory;
    private boolean hide;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getMallObjectId() {
        return mallObjectId;
    }

    public int getMallVoucherCount() {
        return mallVoucherCount;
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    public void setProdCount(int prodCount) {
        this.prodCount = prodCount;
    }

    public ArrayList<SecondCategory> getSecondary() {
        return secondary;
    }

    public void setSecondary(ArrayList<SecondCategory> secondary) {
        this.secondary = secondary;
    }

    /**
     * Returns the very list that getSecondary returns, so whatever setSecondary stores, or any
     * change made to that list, is what the adapter gets as children; it is null while secondary
     * is unset.
     */
    @Override
    public List<SecondCategory> getChildList() {
        return secondary;
    }

    public boolean isAllCategory() {
        return allCategory;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
