package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.search.BaseActivity;

/**
 * One item of an order: intent_key_order_id and intent_key_item_id.
 */
public class ProductCheckDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, null);
    }
}
