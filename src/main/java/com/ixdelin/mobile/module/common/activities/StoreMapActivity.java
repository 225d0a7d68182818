package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.search.BaseActivity;

/**
 * Where a store is: intent_key_name, intent_key_address, intent_key_latitude and
 * intent_key_longitude.
 */
public class StoreMapActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, getIntent().getStringExtra("intent_key_name"),
                getIntent().getStringExtra("intent_key_address"),
                getIntent().getDoubleExtra("intent_key_latitude", 0) + ", " + getIntent().getDoubleExtra("intent_key_longitude", 0));
    }
}
