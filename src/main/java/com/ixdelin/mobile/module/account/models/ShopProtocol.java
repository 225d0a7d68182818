package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** The shop sign-up settings: whether shop categories are chosen, and how many at most. */
public class ShopProtocol implements Serializable {
    private boolean selectCategory;
    private int categoryNum;

    public boolean getSelectCategory() {
        return selectCategory;
    }

    public int getCategoryNum() {
        return categoryNum;
    }
}
