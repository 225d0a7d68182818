package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.common.models.Product;

/** Flash-sale state of a product in the cart's product lists, and opening its page. */
public class ProductHelper {

    /** The product sells at its flash-sale price now (see PanicBuyUtils). */
    public static boolean isPanicBuyActive(Product product) {
        return PanicBuyUtils.isPanicBuy(product);
    }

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

    public static void openProductDetail(Context context, String productId) {
        ProductUtils.openProductDetail(context, productId);
    }
}
