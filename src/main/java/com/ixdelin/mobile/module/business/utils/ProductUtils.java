package com.ixdelin.mobile.module.business.utils;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.common.models.Product;

/** Product rules of the shop lists and the product page. */
public class ProductUtils {

    /** Whether the product sells at its flash-sale price now (see PanicBuyUtils). */
    public static boolean isPanicProduct(Product product) {
        return PanicBuyUtils.isPanicBuy(product);
    }

    public static boolean isPanicBuying(Product product) {
        return PanicBuyUtils.isPanicBuy(product);
    }

    /** Opens the product page of productId. */
    public static void openProductDetail(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("id", productId);
        context.startActivity(intent);
    }

    /** A special-price product: promotion type 3 with the promotion switch on; it earns no commission. */
    public static boolean isSpecialSale(Product product) {
        return product.isPanicSwitch() && product.getPromotionType() == 3;
    }
}
