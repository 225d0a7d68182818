package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;

/**
 * One category's banners with its second-level categories as tabs ({@code CategoryTabFragment}).
 */
public class FirstCategoryActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment("app.category.CategoryTabFragment", categoryArgs(categoryId()));
    }
}
