package com.ixdelin.mobile.module.reverse.activities;

import android.os.Bundle;

import app.activity.ReserveBaseActivity;
import app.reserve.ReserveOrderFragment;

/** The member's reservations (route {@code module.account.reserve.order}, opened signed in): all of them, newest first. */
public class ReserveOrderListActivity extends ReserveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(savedInstanceState, ReserveOrderFragment.newInstance(0));
    }
}
