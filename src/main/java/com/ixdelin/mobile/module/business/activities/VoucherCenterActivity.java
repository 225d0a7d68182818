/*
 * Fills the screen with a single CategoryTabFragment, created with 0, inside a frame built in
 * code.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import categorytabs.CategoryTabFragment;

/** The platform voucher centre (link module.bbc.voucher.center): a tab a voucher category. */
public class VoucherCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        setContentView(content);
        // Only a fresh start adds the fragment; after recreation, the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(content.getId(), CategoryTabFragment.newInstance(0)).commit();
        }
    }
}
