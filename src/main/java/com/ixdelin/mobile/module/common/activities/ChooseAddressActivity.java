package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.search.BaseActivity;

/**
 * Picks a delivery address.
 */
public class ChooseAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, null);
    }
}
