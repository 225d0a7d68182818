/*
 * Holds one reserve category with getters only. children nests the same type, so a first-level
 * category carries its second-level ones.
 */
package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;
import java.util.List;

/** A reserve category; a first-level category lists its second-level ones in children. */
public class ReserveCategory implements Serializable {
    private String id;
    private String name;
    private String icon;
    private int type;
    private int flag;
    private String mallObjectId;
    /**
     * hasSecond and isHasSecondary both read this one flag.
     */
    private boolean hasSecondary;
    /**
     * Null until set; the getter returns this list itself, so changing it changes the category.
     */
    private List<ReserveCategory> children;

    public boolean hasSecond() {
        return hasSecondary;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public String getMallObjectId() {
        return mallObjectId;
    }

    public boolean isHasSecondary() {
        return hasSecondary;
    }

    public List<ReserveCategory> getChildren() {
        return children;
    }
}
