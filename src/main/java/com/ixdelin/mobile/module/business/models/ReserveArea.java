package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class ReserveArea implements Serializable {

    private String alias;
    private String defaultName;
    private int name;
    private int showType;

    public String getAlias() {
        return alias;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public int getName() {
        return name;
    }

    public int getShowType() {
        return showType;
    }
}
