package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.product.detail.ProductReviewTabsFragment;

/**
 * A product's reviews, started with the extra {@code id}: hosts the score tabs and their lists
 * ({@link ProductReviewTabsFragment}).
 */
public class ReviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(content.getId(), ProductReviewTabsFragment.newInstance(getIntent().getStringExtra("id"))).commit();
        }
    }
}
