package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.product.detail.OrderSearchFragment;

/**
 * The community group-buy orders (the "communityOrder" link): the member's orders by status with
 * a keyword search, and for a leader the team's orders.
 */
public class CommunityOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, OrderSearchFragment.newInstance(getIntent().getIntExtra("index", 0))).commit();
        }
    }
}
