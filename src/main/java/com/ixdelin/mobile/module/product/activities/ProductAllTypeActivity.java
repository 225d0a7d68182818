/*
 * Hosts the category list fragment, named by its class string, with the arguments that
 * categoryArgs builds from categoryId().
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;

/**
 * All categories ({@code CategoryListFragment} from the top).
 */
public class ProductAllTypeActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment("app.category.CategoryListFragment", categoryArgs(categoryId()));
    }
}
