package com.ixdelin.mobile.module.product.activities;

/**
 * The products of one promotion ({@code promotion_key}), opened from the cart. The app
 * has no list or model fields for a promotion's products, so it shows the title and cart count.
 */
public class ProductsActivity extends FragmentHostActivity {
}
