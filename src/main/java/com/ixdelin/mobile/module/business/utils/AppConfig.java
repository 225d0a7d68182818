package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.models.Item;

/** Helpers of the shop product lists and their purchase buttons. */
public class AppConfig {

    public interface AddToCartCallback {
        void onComplete();
    }

    public interface BuyNowCallback {
        void onComplete();
    }

    public interface OnAddListener {
        void onChanged();
    }

    public interface OnReduceListener {
        void onChanged();
    }

    public interface ActionCallback {
        void onSuccess();
    }

    /** dp to whole pixels for the device's density, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The action of an order line: buy it again, i.e. put the line (product, spec, count, mall)
     * into the cart, then tell the callback.
     */
    public static void showItemAction(Context context, Order order, Item item, ActionCallback callback) {
        ProductData product = new ProductData();
        product.setId(String.valueOf(item.getProductId()));
        product.setTitle(item.getTitle());
        product.setImageUrl(item.getCoverIcon());
        product.setPrice(item.getPrice());
        product.setCount(item.getCount());
        product.setCustomAttrKey(item.getCustomAttrKey());
        product.setMallId(order.getMallId());
        product.setMallTitle(order.getMallTitle());
        CartManager.getInstance(context).updateProduct(product);
        callback.onSuccess();
    }
}
