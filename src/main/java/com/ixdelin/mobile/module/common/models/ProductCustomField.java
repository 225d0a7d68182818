/*
 * A mutable key, text and unit triple; each field has both a setter and a getter, and the setters
 * apply no checks.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class ProductCustomField implements Serializable {
    private String key;
    private String text;
    private String unit;

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public String getUnit() {
        return unit;
    }
}
