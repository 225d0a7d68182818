package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A voucher to receive ("member_voucher" or "policy_voucher").
 */
public class NewMemberVoucherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, null);
    }
}
