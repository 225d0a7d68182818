package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * After-sale screen: lists the orders that can take a return, refund or exchange. The static flags
 * tell the shared API calls which order system (multi-shop BBC, supply chain) the screen serves.
 */
public class AfterSaleActivity extends AppCompatActivity {

    public static boolean isBBC;

    public static boolean supplyChainOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBBC = getIntent().getBooleanExtra("is_bbc", false);
    }
}
