/*
 * Queries shipment tracking for the express company and tracking number given in the intent and
 * lists the returned steps in a RecyclerView. The is_mall flag chooses between two query clients
 * and two adapters. Both paths convert the reply with steps, which turns a missing reply or
 * missing data into an empty list. A failure shows an error toast and leaves the list without an
 * adapter.
 */
package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ExpressTimelineAdapter;
import app.adapter3.ExpressAdapter;
import app.api.ExpressClient;
import app.api3.ExpressQueryClient;
import app.search.BaseActivity;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.ExpressInfo;

import java.util.ArrayList;

/**
 * The shipment of an order: the express company ("type") and number ("id") asked of the tracking
 * service, its steps listed newest first (a mall order, "is_mall", through the mall's client and
 * timeline).
 */
public class ExpressWebActivity extends BaseActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The title extra is optional; without it the activity keeps its default title.
        if (intent.getStringExtra("title") != null) {
            setTitle(intent.getStringExtra("title"));
        }
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        // Read once and fixed for this screen; it decides both the client queried and the adapter
        // used to show the result.
        final boolean mall = intent.getBooleanExtra("is_mall", false);
        String type = intent.getStringExtra("type");
        String number = intent.getStringExtra("id");
        if (mall) {
            ExpressQueryClient.getInstance().queryExpress(type, number, new ExpressQueryClient.ExpressCallback<ExpressInfo>() {
                @Override
                public void onSuccess(ExpressInfo result) {
                    // Each success sets a fresh adapter, because the view starts with none.
                    recyclerView.setAdapter(new ExpressAdapter(steps(result), ExpressWebActivity.this));
                }

                @Override
                public void onFail(Throwable t) {
                    MessageUtil.showErrorToast(ExpressWebActivity.this, t);
                }
            });
        } else {
            ExpressClient.getInstance().queryExpress(type, number, new ExpressClient.ExpressCallback<ExpressInfo>() {
                @Override
                public void onSuccess(ExpressInfo result) {
                    recyclerView.setAdapter(new ExpressTimelineAdapter(steps(result), ExpressWebActivity.this));
                }

                @Override
                public void onFail(Throwable t) {
                    MessageUtil.showErrorToast(ExpressWebActivity.this, t);
                }
            });
        }
    }

    /**
     * Copies the steps into a new ArrayList for the adapter. A null info or null data gives an
     * empty list, so a reply whose data is null shows an empty timeline instead of failing.
     */
    static ArrayList<ExpressInfo.ExpressItem> steps(ExpressInfo info) {
        return info == null || info.getData() == null ? new ArrayList<>() : new ArrayList<>(info.getData());
    }
}
