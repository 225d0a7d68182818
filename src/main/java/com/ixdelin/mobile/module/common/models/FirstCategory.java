/*
 * A top-level category with an id, a title, a selected flag and its list of SecondCategory
 * children, each with a getter and a setter.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstCategory implements Serializable {
    private int id;
    private String title;
    /**
     * selected is plain mutable state; nothing in this class keeps only one category selected at a
     * time.
     */
    private boolean selected;
    private ArrayList<SecondCategory> secondary;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<SecondCategory> getSecondary() {
        return secondary;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getSecondary.
     */
    public void setSecondary(ArrayList<SecondCategory> secondary) {
        this.secondary = secondary;
    }
}
