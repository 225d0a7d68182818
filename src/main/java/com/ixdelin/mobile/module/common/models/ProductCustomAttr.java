/*
 * Defines one custom attribute, read-only: a key, display text, an integer type, a required flag
 * and a list of option strings.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class ProductCustomAttr implements Serializable {
    private String key;
    private String text;
    private int type;
    private boolean required;
    private List<String> options;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public List<String> getOptions() {
        return options;
    }
}
