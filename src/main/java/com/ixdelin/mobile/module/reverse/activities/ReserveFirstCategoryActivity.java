package com.ixdelin.mobile.module.reverse.activities;

import android.os.Bundle;

import app.activity.ReserveBaseActivity;
import app.reserve.ReserveCategoryFragment;

/** The second-level categories of the reserve category {@code id} (title {@code title}). */
public class ReserveFirstCategoryActivity extends ReserveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putString("category", getIntent().getStringExtra("id"));
        showFragment(savedInstanceState, withArgs(new ReserveCategoryFragment(), args));
    }
}
