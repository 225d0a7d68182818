/*
 * Hosts the second-category fragment, named by its class string, with the arguments built from
 * categoryId().
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;

/**
 * A category's sub-categories with their products ({@code SecondCategoryFragment}).
 */
public class SecondCategoryActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment("app.category.SecondCategoryFragment", categoryArgs(categoryId()));
    }
}
