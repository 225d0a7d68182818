/*
 * Describes one module entry: identifiers, titles, a sort order, a drawable resource id,
 * visibility flags, class names held as strings, intro texts and a disabled flag. Values come
 * either from the eight-argument constructor or from setters on an instance built with the empty
 * constructor.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Module implements Serializable {
    /**
     * The constructor copies module into tag as well, so both start equal; setTag can later set
     * tag apart from module.
     */
    private String module;
    private String tag;
    private String title;
    private String navTitle;
    private int order;
    private int drawableResID;
    private boolean hiddenTitle;
    private boolean hiddenNavTitle;
    private String activityClassFullName;
    private String fragmentClassFullName;
    private String intro;
    private String intro2;
    private String shortcutName;
    private boolean disabled;

    /**
     * Leaves every field at its Java default: null strings, zero order and resource id, and false
     * flags.
     */
    public Module() {
    }

    /**
     * Sets eight fields; navTitle, the two hidden flags and both class names stay null or false
     * until their setters run.
     */
    public Module(String module, int order, String title, String intro, String intro2, String shortcutName, int drawableResID, boolean disabled) {
        this.module = module;
        this.tag = module;
        this.order = order;
        this.title = title;
        this.intro = intro;
        this.intro2 = intro2;
        this.shortcutName = shortcutName;
        this.drawableResID = drawableResID;
        this.disabled = disabled;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDrawableResID(int drawableResID) {
        this.drawableResID = drawableResID;
    }

    public void setHiddenTitle(boolean hiddenTitle) {
        this.hiddenTitle = hiddenTitle;
    }

    public void setHiddenNavTitle(boolean hiddenNavTitle) {
        this.hiddenNavTitle = hiddenNavTitle;
    }

    /**
     * Class names are only stored and returned as strings here; nothing in this class loads or
     * checks them.
     */
    public String getActivityClassFullName() {
        return activityClassFullName;
    }

    public void setActivityClassFullName(String activityClassFullName) {
        this.activityClassFullName = activityClassFullName;
    }

    public String getFragmentClassFullName() {
        return fragmentClassFullName;
    }

    public void setFragmentClassFullName(String fragmentClassFullName) {
        this.fragmentClassFullName = fragmentClassFullName;
    }
}
