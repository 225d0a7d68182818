package com.ixdelin.mobile.module.reverse.activities;

import android.os.Bundle;

import app.activity.ReserveBaseActivity;
import app.reserve.ReserveTabsFragment;

/** The reviews of the reserve item {@code id}: counts by score as tabs over their lists. */
public class ReviewActivity extends ReserveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(savedInstanceState, ReserveTabsFragment.newInstance(getIntent().getStringExtra("id"), false));
    }
}
