/*
 * A read-only category record with a numeric id, a name, a mall object id and a second flag;
 * nothing in this class assigns them.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Category implements Serializable {
    private int id;
    private String name;
    private String mallObjectId;
    private boolean second;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMallObjectId() {
        return mallObjectId;
    }

    /**
     * Returns the stored second flag, which is false unless it is set outside this class.
     */
    public boolean hasSecond() {
        return second;
    }
}
