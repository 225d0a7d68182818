/*
 * Hosts the category product fragment, named by its class string, with the arguments built from
 * categoryId().
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The products of a category that has children, with tag filter and sort ({@code ProductListFragment2}).
 */
public class ProductCategoryStyle4CategoryActivity extends FragmentHostActivity {

    /**
     * Entry point for this screen: the int id and the title travel as the "id" and "title" extras,
     * and the given context starts the activity.
     */
    public static void start(Context context, int id, String title) {
        Intent intent = new Intent(context, ProductCategoryStyle4CategoryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment("app.category.ProductListFragment2", categoryArgs(categoryId()));
    }
}
