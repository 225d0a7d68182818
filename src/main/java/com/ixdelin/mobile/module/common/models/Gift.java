/*
 * A read-only gift entry holding only an object id and an icon string.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Gift implements Serializable {
    private String objectId;
    private String icon;

    public String getObjectId() {
        return objectId;
    }

    public String getIcon() {
        return icon;
    }
}
