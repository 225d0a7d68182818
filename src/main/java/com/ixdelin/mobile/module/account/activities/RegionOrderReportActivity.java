package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import account.fragments.RegionFilterFragment;
import account.fragments.RegionOrderReportFragment;

/**
 * The region agent's income by order, behind {@code <scheme>://module.account.region.order.report}:
 * RegionFilterFragment picks the zone and reloads the report for it.
 */
public class RegionOrderReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.list);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.list, RegionFilterFragment.newInstance(RegionOrderReportFragment.class.getName()))
                    .commitNow();
        }
    }
}
