package com.ixdelin.mobile.module.business.utils;

import android.content.Context;
import android.content.Intent;

import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

import res.R;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.MallScope;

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

    private Context context;

    public AppConfig() {
    }

    /** A purchase helper for the product lists' cart buttons. */
    public AppConfig(Context context) {
        this.context = context;
    }

    /**
     * Whether the product lists of style listStyle show their add-to-cart controls. The resources
     * hold one switch for every list style: can_add_to_cart.
     */
    public static boolean isFeatureEnabled(Context context, int listStyle) {
        return context.getResources().getBoolean(R.bool.can_add_to_cart);
    }

    /** The product style the home's recommend areas lay their products out in: the style asked for. */
    public static int getProductStyle(Context context, int listStyle) {
        return listStyle;
    }

    public void addToCart(Product product) {
        addToCart(product, null);
    }

    /** Puts one of the product (its default spec) into the local cart; the callback runs after. */
    public void addToCart(Product product, AddToCartCallback callback) {
        ProductData item = new ProductData();
        item.setId(product.getId());
        item.setTitle(product.getTitle());
        item.setImageUrl(product.getCoverIcon());
        item.setPrice(product.getPrice());
        item.setCount(1);
        item.setValid(true);
        item.setChecked(true);
        item.setMallScope(new MallScope());
        if (product.getMall() != null) {
            item.setMallId(product.getMall().getObjectId());
            item.setMallTitle(product.getMall().getName());
        }
        CartManager.getInstance(context).addProduct(item);
        if (callback != null) callback.onComplete();
    }

    /** Puts one of the product into the cart and opens the cart to pay for it. */
    public void buyNow(Product product, BuyNowCallback callback) {
        addToCart(product);
        context.startActivity(new Intent(context, CartActivity.class));
        callback.onComplete();
    }

    /** addToCart, then tells the stepper's listener. */
    public void addToCartWithListener(Product product, OnAddListener listener) {
        addToCart(product);
        listener.onChanged();
    }

    /**
     * Takes one of the product (its first cart entry) out of the local cart; an entry of one is
     * removed. Then tells the stepper's listener.
     */
    public void reduceFromCart(Product product, OnReduceListener listener) {
        CartManager cart = CartManager.getInstance(context);
        for (ProductData item : cart.getProducts()) {
            if (item.getId() != null && item.getId().equals(product.getId())) {
                if (item.getCount() > 1) {
                    item.setCount(item.getCount() - 1);
                    cart.updateProduct(item);
                } else {
                    cart.deleteProduct(item);
                }
                break;
            }
        }
        listener.onChanged();
    }

    /** How many of the product the local cart holds, over all its specs. */
    public int getCartCount(String productId) {
        int count = 0;
        List<ProductData> items = CartManager.getInstance(context).getProducts();
        if (items == null) return 0;
        for (ProductData item : items) {
            if (productId != null && productId.equals(item.getId())) count += item.getCount();
        }
        return count;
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
        product.setValid(true);
        product.setChecked(true);
        product.setMallScope(new MallScope());
        CartManager.getInstance(context).updateProduct(product);
        callback.onSuccess();
    }
}
