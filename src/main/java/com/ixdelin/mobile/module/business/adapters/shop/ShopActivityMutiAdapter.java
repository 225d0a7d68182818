package com.ixdelin.mobile.module.business.adapters.shop;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.ixdelin.mobile.module.business.models.Area;

import java.util.List;

import app.reserve2.ProductAreaProvider;

/** A shop's activity blocks (flash sale, group buy, full reduction), each a row of its products. */
public class ShopActivityMutiAdapter extends BaseProviderMultiAdapter<Area> {

    public ShopActivityMutiAdapter(String shopId) {
        addItemProvider(new ProductAreaProvider(shopId));
    }

    @Override
    protected int getItemType(List<? extends Area> data, int position) {
        return 4;
    }
}
