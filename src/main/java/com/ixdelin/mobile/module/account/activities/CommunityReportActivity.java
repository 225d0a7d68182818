package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;

import app.account.AccountApiClient;

/**
 * The community leader's report, behind {@code <scheme>://module.community.report}: each figure
 * the server answers, one line each.
 */
public class CommunityReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_detail);
        AccountApiClient.getInstance().getCommunityReport(IncomeActivity.showIn(this, findViewById(R.id.account_detail_text)));
    }
}
