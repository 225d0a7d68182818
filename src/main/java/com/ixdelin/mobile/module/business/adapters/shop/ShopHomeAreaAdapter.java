/*
 * Maps each Area's recommend area through ShopAreaUtils.getAreaType to an item-type number.
 * BaseProviderMultiAdapter then hands the row to the registered provider whose own item type
 * matches that number.
 */
package com.ixdelin.mobile.module.business.adapters.shop;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;

import java.util.List;

import app.reserve2.BannerAreaProvider;
import app.reserve2.HallAreaProvider;
import app.reserve2.LabelAreaProvider;
import app.reserve2.QuickMenuProvider;
import app.reserve2.ReserveCategoryProvider;
import app.reserve2.ReserveCategoryProvider2;
import app.reserve2.ShopProductAreaProvider;

/**
 * The blocks of a shop's home, each drawn by the provider of its kind (banner 1, quick menu 2,
 * products 4, labels 5, hall 6, reservable items 7, reserve categories 8).
 */
public class ShopHomeAreaAdapter extends BaseProviderMultiAdapter<Area> {

    /**
     * Registration order does not decide which provider draws a row; only the number from
     * getItemType matched against each provider's item type does.
     */
    public ShopHomeAreaAdapter(String shopId) {
        addItemProvider(new BannerAreaProvider());
        addItemProvider(new QuickMenuProvider());
        addItemProvider(new ShopProductAreaProvider(shopId));
        addItemProvider(new LabelAreaProvider(shopId));
        addItemProvider(new HallAreaProvider());
        addItemProvider(new ReserveCategoryProvider2(shopId));
        addItemProvider(new ReserveCategoryProvider(shopId));
    }

    @Override
    protected int getItemType(List<? extends Area> data, int position) {
        // The type is read from the area's recommend area, not from the Area itself; for example,
        // a recommend area reported as TYPE_HALL is drawn as type 6.
        switch (ShopAreaUtils.getAreaType(data.get(position).getRecommendArea())) {
            case ShopAreaUtils.TYPE_BANNER: return 1;
            case ShopAreaUtils.TYPE_QUICK: return 2;
            case ShopAreaUtils.TYPE_PRODUCT: return 4;
            case ShopAreaUtils.TYPE_LABEL: return 5;
            case ShopAreaUtils.TYPE_HALL: return 6;
            case ShopAreaUtils.TYPE_RESERVE_PRODUCT: return 7;
            case ShopAreaUtils.TYPE_RESERVE_CATEGORY: return 8;
            // Unrecognised area types fall to 0, a number none of the cases above returns.
            default: return 0;
        }
    }
}
