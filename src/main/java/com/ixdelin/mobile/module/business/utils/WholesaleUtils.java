package com.ixdelin.mobile.module.business.utils;

import com.ixdelin.mobile.module.common.models.Product;

public class WholesaleUtils {

    /** A wholesale product carries tiered prices; its lists then show the lowest tier price. */
    public static boolean isWholesale(Product product) {
        return product.getWholesalePricesData() != null && product.getWholesalePricesData().getWholesalePrices() != null
                && !product.getWholesalePricesData().getWholesalePrices().isEmpty();
    }
}
