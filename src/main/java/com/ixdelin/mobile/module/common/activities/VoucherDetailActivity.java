package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A member voucher ("voucher").
 */
public class VoucherDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, null);
    }
}
