package com.ixdelin.mobile.module.business.utils;

import android.text.TextUtils;

import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

/**
 * Wholesale tiers of a product, by spec key (single-spec products use "default"): each tier holds
 * a count range and its unit price in fen.
 */
public class WholesalePriceUtils {

    static List<Product.WholesalePrices> tiers(Product.WholesalePricesData data, String attrKey) {
        if (data == null || data.getWholesalePrices() == null) {
            return null;
        }
        List<Product.WholesalePrices> tiers = data.getWholesalePrices().get(TextUtils.isEmpty(attrKey) ? "default" : attrKey);
        return tiers == null ? data.getWholesalePrices().get("default") : tiers;
    }

    /**
     * The unit price of the tier whose range holds the count (an end of 0 is open); below the
     * first tier the first tier's price, above the last the last tier's.
     */
    public static long getWholesalePrice(Product.WholesalePricesData data, String attrKey, int count) {
        List<Product.WholesalePrices> tiers = tiers(data, attrKey);
        if (tiers == null || tiers.isEmpty()) {
            return data == null ? 0 : data.getMinPrice();
        }
        Product.WholesalePrices found = tiers.get(0);
        for (Product.WholesalePrices tier : tiers) {
            if (count >= tier.getStartWholesaleCount()) {
                found = tier;
            }
            if (count >= tier.getStartWholesaleCount() && (tier.getEndWholesaleCount() == 0 || count <= tier.getEndWholesaleCount())) {
                return tier.getWholesalePrice();
            }
        }
        return found.getWholesalePrice();
    }

    /** The least count a wholesale line may be bought in: the first tier's start. */
    public static int getStartCount(Product.WholesalePricesData data, String attrKey) {
        List<Product.WholesalePrices> tiers = tiers(data, attrKey);
        return tiers == null || tiers.isEmpty() ? 1 : tiers.get(0).getStartWholesaleCount();
    }
}
