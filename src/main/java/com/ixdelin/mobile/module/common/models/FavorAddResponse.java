/*
 * Carries one string id, read through getId; nothing in this class sets it.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class FavorAddResponse implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
