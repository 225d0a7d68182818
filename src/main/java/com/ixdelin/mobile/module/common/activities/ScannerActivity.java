package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.base3.OrderVerifyFragment;
import app.search.BaseActivity;

/**
 * The code scanner's screen. Without a camera nothing is scanned, so a caller waiting for a
 * result (intent_key_need_result) gets RESULT_CANCELED; a pick-up code is verified as typed in.
 */
public class ScannerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        // pick-up codes (fromWhere 5: the community orders' scan icon) are typed in, as no camera scans here
        if (getIntent().getIntExtra("fromWhere", 0) == 5) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderVerifyFragment()).commit();
            return;
        }
        PlainScreen.show(this, null);
    }
}
