package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** A shop category a merchant can pick when signing up. */
public class MallCategory implements Serializable {
    private String objectId;
    private String name;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }
}
