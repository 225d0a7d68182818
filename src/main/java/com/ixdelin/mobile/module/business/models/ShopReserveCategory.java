/*
 * An Area of a shop page listing reserve categories under a title; managementId here is a public
 * int, and the rest are read through getters.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.io.Serializable;
import java.util.List;

public class ShopReserveCategory extends Area {

    public int managementId;
    private String titleName;
    private List<ReserveCategory> data;

    public List<ReserveCategory> getData() {
        return data;
    }

    public String getTitleName() {
        return titleName;
    }
}
