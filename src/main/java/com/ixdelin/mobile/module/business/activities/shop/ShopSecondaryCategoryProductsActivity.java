package com.ixdelin.mobile.module.business.activities.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.shop.CategoryProductFragment;

/**
 * The products of one shop category, started from the category grid with "come_from" 32, the
 * "category_id" and the "title_name": hosts {@link CategoryProductFragment}. The shop blocks' "more"
 * links (come_from 33, an area key and management id) have no product request in the code and
 * show the title only.
 */
public class ShopSecondaryCategoryProductsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar bar = new Toolbar(this);
        root.addView(bar);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(bar);
        setTitle(getIntent().getStringExtra("title_name"));
        if (savedInstanceState == null && getIntent().getIntExtra("come_from", 0) == 32) {
            getSupportFragmentManager().beginTransaction()
                    .add(content.getId(), CategoryProductFragment.newInstance(getIntent().getIntExtra("category_id", 0))).commit();
        }
    }
}
