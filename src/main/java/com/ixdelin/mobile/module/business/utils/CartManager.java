package com.ixdelin.mobile.module.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop cart kept on the device: the products put in the cart from the shop pages, one entry a
 * product and spec (id and customAttrKey), stored as JSON in the "cart" preferences that
 * AccountManager clears on logout. Every change is saved at once and told to the listeners (the
 * cart badges).
 */
public class CartManager {

    private static final String PREFS = "cart";
    private static final String KEY_PRODUCTS = "products";

    private static CartManager instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final List<CartChangeListener> listeners = new ArrayList<>();

    public interface CartChangeListener {
        void onCartChanged();
    }

    public interface CartListener extends CartChangeListener {
    }

    public interface OnCartChangeListener extends CartChangeListener {
    }

    private CartManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CartManager getInstance(Context context) {
        if (instance == null) {
            instance = new CartManager(context);
        }
        return instance;
    }

    /** The stored products, read afresh, so a cleared file (logout) gives an empty cart. */
    public List<ProductData> getProducts() {
        String json = prefs.getString(KEY_PRODUCTS, null);
        List<ProductData> products = json == null ? null : gson.fromJson(json, new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        return products == null ? new ArrayList<ProductData>() : products;
    }

    public List<ProductData> getCartProducts() {
        return getProducts();
    }

    public List<ProductData> getCartItems() {
        return getProducts();
    }

    /** Adds the product's count to the entry of the same product and spec; a product not in the cart is added. */
    public void addProduct(ProductData product) {
        List<ProductData> products = getProducts();
        int index = indexOf(products, product);
        if (index < 0) {
            products.add(product);
        } else {
            products.get(index).setCount(products.get(index).getCount() + product.getCount());
        }
        save(products);
    }

    /** Replaces the entry of the same product and spec; a product not in the cart is added. */
    public void updateProduct(ProductData product) {
        List<ProductData> products = getProducts();
        int index = indexOf(products, product);
        if (index < 0) {
            products.add(product);
        } else {
            products.set(index, product);
        }
        save(products);
    }

    public void deleteProduct(ProductData product) {
        List<ProductData> products = getProducts();
        int index = indexOf(products, product);
        if (index >= 0) {
            products.remove(index);
            save(products);
        }
    }

    public void addListener(CartChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addCartListener(CartChangeListener listener) {
        addListener(listener);
    }

    public void removeListener(CartChangeListener listener) {
        listeners.remove(listener);
    }

    public void removeCartListener(CartChangeListener listener) {
        removeListener(listener);
    }

    private static int indexOf(List<ProductData> products, ProductData product) {
        for (int i = 0; i < products.size(); i++) {
            ProductData p = products.get(i);
            if (same(p.getId(), product.getId()) && same(p.getCustomAttrKey(), product.getCustomAttrKey())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void save(List<ProductData> products) {
        prefs.edit().putString(KEY_PRODUCTS, gson.toJson(products)).apply();
        for (CartChangeListener listener : new ArrayList<>(listeners)) {
            listener.onCartChanged();
        }
    }
}
