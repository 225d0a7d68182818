/*
 * Builds the flash-sale list for one period. It fetches every period, keeps those whose start time
 * equals the start_time extra, and wraps each of their products in an item appended to the list
 * that HomeAdapter2 already shows. The list and adapter exist before the request, so the results
 * only need to be appended and announced.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HomeAdapter2;
import app.api3.MallApi;
import app.util.MessageUtil;

/**
 * Flash-sale products of the chosen period ({@code title}; the period's {@code start_time}), from
 * the flash-sale periods, in the product rows of the home (price, countdown and reminder); a tapped
 * product opens its detail.
 */
public class PanicListActivity extends AppCompatActivity {
    /**
     * Shared with the adapter, which reads it directly; rows are only added here, never removed.
     */
    private final List<MultiplyItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        HomeAdapter2 adapter = new HomeAdapter2(this, items);
        list.setAdapter(adapter);
        setContentView(list);
        // Matched by exact equality with each period's start, so it must be the same value the
        // period list reports; the default 0 matches only a period whose start is 0.
        long startTime = getIntent().getLongExtra("start_time", 0);
        MallApi.getInstance().loadPanicPeriods(null, new ApiCallbacks.ApiCallback<MaxResponse<PanicPeriod>>() {
            @Override
            public void onSuccess(MaxResponse<PanicPeriod> periods) {
                for (PanicPeriod period : periods.getResults()) {
                    // If no period matches, or the match has no products, the list stays empty and
                    // no message is shown.
                    if (period.getStart() == startTime && period.getProducts() != null) {
                        for (Product product : period.getProducts()) {
                            MultiplyItem item = new MultiplyItem();
                            item.setItemType(2);
                            item.setProduct(product);
                            items.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(PanicListActivity.this, t);
            }
        });
    }
}
