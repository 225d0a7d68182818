/*
 * A read-only category entry with a string object id, a name, an icon string and an int flag whose
 * values are not interpreted in this class.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class CommonCategoryMongo implements Serializable {
    private String objectId;
    private String name;
    private String icon;
    private int flag;

    public String getObjectId() {
        return objectId;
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
}
