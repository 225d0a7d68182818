/*
 * A key paired with a string value, both read-only through getters.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class ProductAttrValue implements Serializable {
    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
