package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class ProductArea extends Area {

    public String managementId;
    private String background;

    public String getBackground() {
        return background;
    }
}
