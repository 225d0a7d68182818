/*
 * Each getInstance call wraps the shared CartManager singleton in a new object that keeps no
 * state, so every loadAll reads the stored cart afresh.
 */
package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.List;

/** The delivery cart page's view of the device cart kept by CartManager. */
public class CartDataManager {

    private final CartManager cartManager;

    private CartDataManager(Context context) {
        cartManager = CartManager.getInstance(context);
    }

    public static CartDataManager getInstance(Context context) {
        return new CartDataManager(context);
    }

    public List<ProductData> loadAll() {
        return cartManager.getProducts();
    }

    public void update(ProductData product) {
        cartManager.updateProduct(product);
    }

    /**
     * Deleting an entry that is not in the cart does nothing and tells no listener.
     */
    public void delete(ProductData product) {
        cartManager.deleteProduct(product);
    }
}
