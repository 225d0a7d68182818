package com.ixdelin.mobile.module.business.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.BannerArea;
import com.ixdelin.mobile.module.business.models.HallArea;
import com.ixdelin.mobile.module.business.models.LabelArea;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.QuickArea;
import com.ixdelin.mobile.module.business.models.ShopManagement;
import com.ixdelin.mobile.module.business.models.ShopProductArea;
import com.ixdelin.mobile.module.business.models.ShopReserveCategory;
import com.ixdelin.mobile.module.business.models.ShopReserveProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop page's blocks: classifies a block by its recommendArea key, parses the server's raw
 * blocks into their Area subclasses, and keeps the shop's style settings (card radius) that the
 * block providers read while binding.
 */
public class ShopAreaUtils {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_QUICK = 2;
    public static final int TYPE_PRODUCT = 3;
    public static final int TYPE_LABEL = 4;
    public static final int TYPE_HALL = 5;
    public static final int TYPE_RESERVE_CATEGORY = 6;
    public static final int TYPE_RESERVE_PRODUCT = 7;
    /** Activity blocks: flash sale, group buy and full reduction products. */
    public static final int TYPE_PANIC = 8;
    public static final int TYPE_GROUP = 9;
    public static final int TYPE_FULL_REDUCTION = 10;

    private static final ShopAreaUtils instance = new ShopAreaUtils();
    private ShopManagement.Settings settings;

    public static ShopAreaUtils getInstance() {
        return instance;
    }

    /** The settings of the shop whose page was loaded last; null before any has loaded. */
    public ShopManagement.Settings getStyleSettings() {
        return settings;
    }

    public ShopManagement.Settings getCardStyle() {
        return settings;
    }

    public void setStyleSettings(ShopManagement.Settings settings) {
        this.settings = settings;
    }

    /**
     * The kind of block a recommendArea key names, e.g. "mall_banner_2" is TYPE_BANNER and
     * "mall_panic" TYPE_PANIC. The more specific words are tried first; null or no match gives
     * TYPE_UNKNOWN.
     */
    public static int getAreaType(String recommendArea) {
        if (recommendArea == null) return TYPE_UNKNOWN;
        String key = recommendArea.toLowerCase();
        if (key.contains("panic")) return TYPE_PANIC;
        if (key.contains("group")) return TYPE_GROUP;
        if (key.contains("reduction") || key.contains("manjian")) return TYPE_FULL_REDUCTION;
        if (key.contains("reserve_category") || key.contains("reservecategory")) return TYPE_RESERVE_CATEGORY;
        if (key.contains("reserve")) return TYPE_RESERVE_PRODUCT;
        if (key.contains("label")) return TYPE_LABEL;
        if (key.contains("hall")) return TYPE_HALL;
        if (key.contains("banner")) return TYPE_BANNER;
        if (key.contains("quick")) return TYPE_QUICK;
        if (key.contains("product")) return TYPE_PRODUCT;
        return TYPE_UNKNOWN;
    }

    /**
     * Parses each raw block into the Area subclass of its kind, in server order. Blocks without a
     * recommendArea or of an unknown kind are dropped; the activity kinds become ProductAreas.
     */
    public static List<Area> parseAreas(List<JsonObject> blocks) {
        List<Area> areas = new ArrayList<>();
        if (blocks == null) return areas;
        Gson gson = new Gson();
        for (JsonObject block : blocks) {
            JsonElement key = block.get("recommendArea");
            if (key == null || key.isJsonNull()) continue;
            Class<? extends Area> type;
            switch (getAreaType(key.getAsString())) {
                case TYPE_BANNER: type = BannerArea.class; break;
                case TYPE_QUICK: type = QuickArea.class; break;
                case TYPE_PRODUCT: type = ShopProductArea.class; break;
                case TYPE_LABEL: type = LabelArea.class; break;
                case TYPE_HALL: type = HallArea.class; break;
                case TYPE_RESERVE_CATEGORY: type = ShopReserveCategory.class; break;
                case TYPE_RESERVE_PRODUCT: type = ShopReserveProduct.class; break;
                case TYPE_PANIC:
                case TYPE_GROUP:
                case TYPE_FULL_REDUCTION: type = ProductArea.class; break;
                default: continue;
            }
            areas.add(gson.fromJson(block, type));
        }
        return areas;
    }
}
