package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class QuickArea extends Area {

    private String quickMenuSingleMax;
    private int quickMenuSize;
    private List<Quick> quicks;

    public String getQuickMenuSingleMax() {
        return quickMenuSingleMax;
    }

    public int getQuickMenuSize() {
        return quickMenuSize;
    }

    public List<Quick> getQuicks() {
        return quicks;
    }
}
