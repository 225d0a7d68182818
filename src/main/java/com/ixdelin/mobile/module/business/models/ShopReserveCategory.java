package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class ShopReserveCategory extends Area {

    public String managementId;
    private String titleName;

    public String getTitleName() {
        return titleName;
    }
}
