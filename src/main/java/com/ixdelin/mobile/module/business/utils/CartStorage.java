package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.ProductData;

/** Saves cart entries changed on the cart page into the device cart kept by CartManager. */
public class CartStorage {

    private final CartManager cartManager;

    private CartStorage(Context context) {
        cartManager = CartManager.getInstance(context);
    }

    public static CartStorage getInstance(Context context) {
        return new CartStorage(context);
    }

    public void save(ProductData product) {
        cartManager.updateProduct(product);
    }
}
