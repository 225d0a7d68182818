/*
 * A named attribute: a text label and a list of ProductAttrValue options, both read-only and
 * possibly null.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class CustomAttr implements Serializable {
    private String text;
    private List<ProductAttrValue> val;

    public String getText() {
        return text;
    }

    public List<ProductAttrValue> getVal() {
        return val;
    }
}
