/*
 * Fetches the members' points ranking once. On success it hands the returned results to a new
 * IntegralRankAdapter on the RecyclerView; on failure it only shows an error toast, leaving the
 * list empty.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.IntegralRank;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import app.account.AccountApiClient;
import app.account.adapters.IntegralRankAdapter;
import app.util.MessageUtil;

/**
 * The members' points ranking, behind {@code <scheme>://module.account.integral.ranking}.
 */
public class IntegralRankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_list);
        final RecyclerView list = findViewById(R.id.account_list);
        // The layout manager is attached before the request because the RecyclerView cannot lay
        // out rows without one when the adapter arrives.
        list.setLayoutManager(new LinearLayoutManager(this));
        AccountApiClient.getInstance().getIntegralRankingList(new ApiCallback<MaxResponse<IntegralRank>>() {
            @Override
            public void onSuccess(MaxResponse<IntegralRank> result) {
                // The adapter is created only once the answer arrives, so the list stays blank
                // until then.
                list.setAdapter(new IntegralRankAdapter(IntegralRankActivity.this, result.getResults()));
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(IntegralRankActivity.this, e);
            }
        });
    }
}
