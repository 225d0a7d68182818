/*
 * Extends Area with a list of Quick entries and two ints, quickMenuSize and quickMenuSingleMax,
 * which nothing here checks against the list's size.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class QuickArea extends Area {

    private int quickMenuSingleMax;
    private int quickMenuSize;
    private List<Quick> quicks;

    public int getQuickMenuSingleMax() {
        return quickMenuSingleMax;
    }

    public int getQuickMenuSize() {
        return quickMenuSize;
    }

    public List<Quick> getQuicks() {
        return quicks;
    }
}
