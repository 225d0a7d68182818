package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;

import app.search.BaseActivity;

/**
 * The shipment of an order: the express company ("type") and number ("id").
 */
public class ExpressWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PlainScreen.show(this, intent.getStringExtra("title"), intent.getStringExtra("type"), intent.getStringExtra("id"));
    }
}
