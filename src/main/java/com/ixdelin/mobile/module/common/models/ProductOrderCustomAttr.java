/*
 * Holds one custom attribute on an order: a key, a value of any type, visibility and edit flags,
 * hidden member levels, text, type, a required flag and options. Every field has a setter, but
 * only key, value and text can be read back through getters.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class ProductOrderCustomAttr implements Serializable {
    private String key;
    /**
     * Typed Object, so any value fits; readers must check its runtime type before casting.
     */
    private Object value;
    /**
     * An int, while the two edit permissions beside it are booleans.
     */
    private int userVisible;
    private boolean allowUserEdit;
    private boolean allowAdminEdit;
    private List<Integer> notVisibleMemberLevels;
    private String text;
    private int type;
    private boolean required;
    private List<String> options;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setUserVisible(int userVisible) {
        this.userVisible = userVisible;
    }

    public void setAllowUserEdit(boolean allowUserEdit) {
        this.allowUserEdit = allowUserEdit;
    }

    public void setAllowAdminEdit(boolean allowAdminEdit) {
        this.allowAdminEdit = allowAdminEdit;
    }

    public void setNotVisibleMemberLevels(List<Integer> notVisibleMemberLevels) {
        this.notVisibleMemberLevels = notVisibleMemberLevels;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
