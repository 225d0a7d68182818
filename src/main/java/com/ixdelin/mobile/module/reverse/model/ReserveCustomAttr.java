package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;
import java.util.List;

/** One field of a booking's custom form: its kind, options (two levels) and chosen values. */
public class ReserveCustomAttr implements Serializable {
    private String name;
    private int type;
    private boolean required;
    private boolean userModifiable;
    private List<Item> options;
    private List<String> value;

    /** An option of a choice field; children are its second-level options. */
    public static class Item implements Serializable {
        private String label;
        private List<Item> children;

        public String getLabel() {
            return label;
        }

        public List<Item> getChildren() {
            return children;
        }
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isUserModifiable() {
        return userModifiable;
    }

    public List<Item> getOptions() {
        return options;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
