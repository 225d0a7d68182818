/*
 * Hosts the category list fragment, named by its class string, with the arguments built from
 * categoryId().
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A first-level category: its categories on the left and their products ({@code CategoryListFragment}).
 */
public class ProductFirstCategoryActivity extends FragmentHostActivity {

    /**
     * Callers open this screen through here; it stores the int id as "id" and the title as "title"
     * before starting it from the given context.
     */
    public static void start(Context context, int id, String title) {
        Intent intent = new Intent(context, ProductFirstCategoryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment("app.category.CategoryListFragment", categoryArgs(categoryId()));
    }
}
