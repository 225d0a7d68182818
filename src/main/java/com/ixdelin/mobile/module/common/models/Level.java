/*
 * Holds a single mutable int id, which is 0 until it is set.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Level implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
