package com.ixdelin.mobile.module.business.utils;

import com.ixdelin.mobile.module.common.models.Product;

/**
 * Whether a product sells at its flash-sale (panic) price and count now: the panic switch is on, the
 * promotion is a flash sale (promotion type 0 or 6), the panic is not closed (status 2) and the
 * time is within panicBegin (inclusive) to panicEnd (exclusive).
 */
public class PanicBuyUtils {

    public static boolean isPanicBuy(Product product) {
        if (product == null || !product.isPanicSwitch() || product.getPanicStatus() == 2) {
            return false;
        }
        if (product.getPromotionType() != 0 && product.getPromotionType() != 6) {
            return false;
        }
        long now = System.currentTimeMillis();
        return product.getPanicBegin() <= now && now < product.getPanicEnd();
    }
}
