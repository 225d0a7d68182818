/*
 * Holds a shop category's icon, name and objectId for reading only: the fields are private, and
 * there are getters but no setters.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ShopCategory implements Serializable {

    private String icon;
    private String name;
    private String objectId;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }
}
