/*
 * Decides whether a product has wholesale price tiers; all three public checks give the same
 * answer, since the last two only call isWholesale.
 */
package com.ixdelin.mobile.module.business.utils;

import com.ixdelin.mobile.module.common.models.Product;

/** Whether a product sells at wholesale prices: it has wholesale price lines. */
public class WholesaleUtils {

    public static boolean isWholesale(Product product) {
        // A null product, null tier data, or a null or empty tier map each give false, so a
        // product counts as wholesale only when the map has at least one entry.
        return product != null && product.getWholesalePricesData() != null
                && product.getWholesalePricesData().getWholesalePrices() != null
                && !product.getWholesalePricesData().getWholesalePrices().isEmpty();
    }

    public static boolean hasWholesalePrice(Product product) {
        return isWholesale(product);
    }

    public static boolean isWholesaleEnabled(Product product) {
        return isWholesale(product);
    }
}
