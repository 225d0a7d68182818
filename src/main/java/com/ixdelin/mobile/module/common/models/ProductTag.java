/*
 * A read-only tag with an int id, a name, a target id string, a selected flag and the group it
 * belongs to.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class ProductTag implements Serializable {
    private int id;
    private String name;
    private String targetId;
    private boolean selected;
    private ProductTagGroup tagGroup;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isSelected() {
        return selected;
    }

    public ProductTagGroup getTagGroup() {
        return tagGroup;
    }

    /**
     * The group a tag points to: an int id, a name and a visibility flag, all read-only.
     */
    public static class ProductTagGroup implements Serializable {
        private int id;
        private String name;
        private boolean visible;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
