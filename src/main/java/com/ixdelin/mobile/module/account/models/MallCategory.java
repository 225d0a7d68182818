package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** A shop category a merchant can pick when signing up, with its subcategories. */
public class MallCategory implements Serializable {
    private String objectId;
    private String name;
    private java.util.ArrayList<MallCategory> children;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public java.util.ArrayList<MallCategory> getChildren() {
        return children;
    }
}
