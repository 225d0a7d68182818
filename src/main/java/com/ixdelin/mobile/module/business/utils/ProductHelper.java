package com.ixdelin.mobile.module.business.utils;

import com.ixdelin.mobile.module.common.models.Product;

/** Flash-sale state of a product in the cart's product lists. */
public class ProductHelper {

    /**
     * The flash sale shows on the product: its switch is on, the promotion is a flash sale (type 0
     * or 6) and the time is within the sale, even when the sale is closed (status 2).
     */
    public static boolean isPanicBuyVisible(Product product) {
        if (product == null || !product.isPanicSwitch()) return false;
        if (product.getPromotionType() != 0 && product.getPromotionType() != 6) return false;
        long now = System.currentTimeMillis();
        return product.getPanicBegin() <= now && now < product.getPanicEnd();
    }
}
