/*
 * Parses the "cashierOrder" JSON extra with Gson and shows the order in a list view built in code.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.models.CashierCreateInfo;

import app.adapter3.CashierInfoAdapter;

/**
 * Shows one cashier order, handed over as JSON under "cashierOrder", as the rows of CashierInfoAdapter.
 */
public class CashierOrderDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson returns null when the extra is missing and throws on malformed JSON, so the caller
        // must pass valid JSON; a null info is handed to the adapter as it is.
        CashierCreateInfo info = new Gson().fromJson(getIntent().getStringExtra("cashierOrder"), CashierCreateInfo.class);
        ListView listView = new ListView(this);
        listView.setAdapter(new CashierInfoAdapter(this, info));
        setContentView(listView);
    }
}
