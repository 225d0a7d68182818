package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.search.BaseActivity;

/**
 * Adds or edits a delivery address ("intent_address_key").
 */
public class AddAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, null);
    }
}
