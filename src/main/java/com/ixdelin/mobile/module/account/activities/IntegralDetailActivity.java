/*
 * Pages the signed-in member's points records into a ListView, twenty at a time, using the number
 * of rows already held as the offset. A scroll listener calls loadDetails whenever the last row is
 * visible. The loading and noMore flags stop it from starting overlapping requests or asking past
 * the end.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.PointDetail;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.PointDetailAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * The member's points records, newest first, twenty at a time; scrolling to the end loads more.
 */
public class IntegralDetailActivity extends AppCompatActivity {

    private final List<PointDetail> details = new ArrayList<>();
    private PointDetailAdapter adapter;
    /**
     * True while a page request is in flight. onScroll fires many times per gesture, and this flag
     * stops each of those calls from starting another request.
     */
    private boolean loading;
    /**
     * Set once a page comes back short or missing; after that, loadDetails does nothing.
     */
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_points);
        ListView listView = findViewById(R.id.account_points_list);
        adapter = new PointDetailAdapter(this, details);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // total > 0 keeps an empty list, where 0 + 0 >= 0 would hold, from triggering
                // loads by itself. The first page is requested in onCreate instead.
                if (total > 0 && first + visible >= total) {
                    loadDetails();
                }
            }
        });
        loadDetails();
    }

    private void loadDetails() {
        if (loading || noMore) return;
        loading = true;
        // The offset is the count already shown, so after two full pages the next request starts
        // at 40.
        AccountApiClient.getInstance().getIntegralDetail(AccountManager.getInstance().getId(this), details.size(), 20,
                new ApiCallback<MaxResponse<PointDetail>>() {
                    @Override
                    public void onSuccess(MaxResponse<PointDetail> result) {
                        loading = false;
                        List<PointDetail> page = result.getResults();
                        // A page with fewer than twenty rows, say 7, is taken as the last one.
                        noMore = page == null || page.size() < 20;
                        if (page != null) details.addAll(page);
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.account_empty).setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Only loading is reset, so the next scroll to the end retries the same
                        // offset.
                        loading = false;
                        MessageUtil.showErrorToast(IntegralDetailActivity.this, e);
                    }
                });
    }
}
