/*
 * Gives the spec dialog a narrow view of the device cart. Every read and write is passed straight
 * to the CartManager fetched for the context.
 */
package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.List;

/** The spec dialog's view of the device cart kept by CartManager. */
public class ShoppingCartManager {

    private final CartManager cartManager;

    private ShoppingCartManager(Context context) {
        cartManager = CartManager.getInstance(context);
    }

    /**
     * Builds a new wrapper on each call, with no state of its own besides the CartManager
     * reference.
     */
    public static ShoppingCartManager getInstance(Context context) {
        return new ShoppingCartManager(context);
    }

    public List<ProductData> getCartList() {
        return cartManager.getProducts();
    }

    public void addProduct(ProductData product) {
        cartManager.addProduct(product);
    }

    public void updateProduct(ProductData product) {
        cartManager.updateProduct(product);
    }
}
