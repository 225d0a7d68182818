/*
 * A read-only pairing of a category name with an integer flag.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class ReserveCategory implements Serializable {
    private String name;
    private int flag;

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
