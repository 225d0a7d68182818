/*
 * A serializable type entry holding id, name, ico, flag and sort, all read-only, plus a selected
 * flag.
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;

public class CmsType implements Serializable {
    private String id;
    private String name;
    private String ico;
    private int flag;
    private int sort;
    /**
     * The only mutable field. It starts false and changes only through setSelected, so it holds
     * local state rather than anything read back.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIco() {
        return ico;
    }

    public int getFlag() {
        return flag;
    }

    public int getSort() {
        return sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
