package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class CmsModule extends Module implements Serializable {
    private boolean forever;
    private String validity;

    public boolean isForever() {
        return forever;
    }

    public String getValidity() {
        return validity;
    }
}
