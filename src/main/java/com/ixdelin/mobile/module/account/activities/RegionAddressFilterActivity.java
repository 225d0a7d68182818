/*
 * Loads the zone list once, when the screen is created, and shows it through a RegionAdapter that
 * is given this activity and the results.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.RegionArea;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import app.account.AccountApiClient;
import app.account.adapters.RegionAdapter;
import app.search.BaseActivity;
import app.util.MessageUtil;

/**
 * Picks the zone a region agent's reports are filtered by; the adapter hands the chosen zone code
 * and name back as the result.
 */
public class RegionAddressFilterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_list);
        final RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Takes no paging or parameters, so the whole list comes in one request.
        AccountApiClient.getInstance().getRegionAddressFilter(new ApiCallback<MaxResponse<RegionArea>>() {
            @Override
            public void onSuccess(MaxResponse<RegionArea> result) {
                // The adapter is set only on success; after a failure the list stays blank and
                // this screen sets no result.
                list.setAdapter(new RegionAdapter(RegionAddressFilterActivity.this, result.getResults()));
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(RegionAddressFilterActivity.this, e);
            }
        });
    }
}
