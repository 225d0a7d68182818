/*
 * Describes a category node that can hold further categories and products: id, name, icon, flag,
 * product and child counts, a selected flag, two lists of nested SecondCategory and a product
 * list. Only selected has a setter.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class SecondCategory implements Serializable {
    private int id;
    private String name;
    private String icon;
    private int flag;
    private int prodCount;
    private int childrenCount;
    private boolean selected;
    /**
     * children and secondary are separate lists of the same type, so a tree can be walked through
     * either; the counts above are stored, not computed from these lists.
     */
    private List<SecondCategory> children;
    private List<SecondCategory> secondary;
    private List<Product> products;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getFlag() {
        return flag;
    }

    public int getProdCount() {
        return prodCount;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<SecondCategory> getChildren() {
        return children;
    }

    public List<SecondCategory> getSecondary() {
        return secondary;
    }

    public List<Product> getProducts() {
        return products;
    }
}
