/*
 * A member menu entry: display name, oname, icon, target page, type, visibility, split and red-dot
 * flags, a list of level ids and a click listener. The class is Serializable, but the listener is
 * transient, so it is left out of the serialized form. It must be set again with setListener after
 * the object is read back. type can be set but is not read in this class.
 */
package com.ixdelin.mobile.module.common.models;

import android.view.View;
import java.io.Serializable;
import java.util.ArrayList;

public class MemberMenuItem implements Serializable {
    private String name;
    private String oname;
    private String icon;
    private String page;
    private int type;
    private boolean visible;
    private boolean split;
    private boolean showRed;
    private ArrayList<Integer> levelBlackName;
    /**
     * Transient because View.OnClickListener does not extend Serializable; after deserialization
     * getListener returns null.
     */
    private transient View.OnClickListener listener;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSplit() {
        return split;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    /**
     * showRed has no setter in this class, so it keeps whatever value it was given elsewhere,
     * false by default.
     */
    public boolean isShowRed() {
        return showRed;
    }

    /**
     * levelBlackName holds Integer ids and may be null; the getter returns the stored list itself.
     */
    public ArrayList<Integer> getLevelBlackName() {
        return levelBlackName;
    }

    public void setLevelBlackName(ArrayList<Integer> levelBlackName) {
        this.levelBlackName = levelBlackName;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
