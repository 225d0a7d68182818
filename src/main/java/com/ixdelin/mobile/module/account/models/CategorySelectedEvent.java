package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** A shop category chosen in the sign-up wizard, sent with the application as mallCategories. */
public class CategorySelectedEvent implements Serializable {
    private String objectId;
    private String name;

    public CategorySelectedEvent(String objectId, String name) {
        this.objectId = objectId;
        this.name = name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }
}
