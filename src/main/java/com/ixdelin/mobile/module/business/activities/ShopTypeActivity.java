/*
 * Titles itself with the category-name extra and hosts one CategoryFragment built from the mall-id
 * extra, true and the category-id extra.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.product.detail.CategoryFragment;

/**
 * A shop category's sub-categories ({@code intent_key_mall_id}, {@code intent_key_category_id},
 * titled {@code intent_key_category_name}): hosts {@link CategoryFragment} as its second level.
 */
public class ShopTypeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("intent_key_category_name"));
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        setContentView(content);
        // When the activity is recreated, the fragment manager restores the fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(content.getId(), CategoryFragment.newInstance(
                    getIntent().getStringExtra("intent_key_mall_id"), true,
                    getIntent().getStringExtra("intent_key_category_id"))).commit();
        }
    }
}
