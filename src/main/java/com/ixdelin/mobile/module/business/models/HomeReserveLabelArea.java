/*
 * A page block listing reserve categories, besides the name and show type Area holds.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class HomeReserveLabelArea extends Area {
    private List<ReserveCategory> items;

    public List<ReserveCategory> getItems() {
        return items;
    }
}
