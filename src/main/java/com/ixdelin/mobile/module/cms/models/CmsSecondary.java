/*
 * A read-only serializable pair of object id and name. With no setters or constructor, both stay
 * null unless filled reflectively.
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;

public class CmsSecondary implements Serializable {
    private String objectId;
    private String name;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }
}
