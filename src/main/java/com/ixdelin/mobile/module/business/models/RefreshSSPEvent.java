package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class RefreshSSPEvent implements Serializable {

    private String shopID;

    public String getShopID() {
        return shopID;
    }
}
