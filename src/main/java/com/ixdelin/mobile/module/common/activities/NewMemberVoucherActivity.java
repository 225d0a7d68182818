package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.search.BaseActivity;

/**
 * A voucher to receive ("member_voucher" or "policy_voucher").
 */
public class NewMemberVoucherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, null);
    }
}
