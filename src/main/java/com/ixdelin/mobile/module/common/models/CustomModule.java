/*
 * Extends Module with content, hideBar and needIdentify fields that have setters only; nothing in
 * this class reads them back.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class CustomModule extends Module {
    private String content;
    private boolean hideBar;
    private boolean needIdentify;

    public void setContent(String content) {
        this.content = content;
    }

    public void setHideBar(boolean hideBar) {
        this.hideBar = hideBar;
    }

    public void setNeedIdentify(boolean needIdentify) {
        this.needIdentify = needIdentify;
    }
}
