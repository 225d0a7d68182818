package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;

import app.search.BaseActivity;

/**
 * The cashier for one bill ("bilNum", "order_price" in fen). No payment channel is wired here, so
 * the bill stays unpaid and the caller gets RESULT_CANCELED.
 */
public class PayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        PlainScreen.show(this, null, intent.getStringExtra("bilNum"),
                String.format(java.util.Locale.US, "%.2f", intent.getLongExtra("order_price", 0) / 100.0));
    }
}
