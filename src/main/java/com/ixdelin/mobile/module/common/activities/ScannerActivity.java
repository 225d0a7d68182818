package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.search.BaseActivity;

/**
 * The code scanner's screen. Without a camera nothing is scanned, so a caller waiting for a
 * result (intent_key_need_result) gets RESULT_CANCELED.
 */
public class ScannerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        PlainScreen.show(this, null);
    }
}
