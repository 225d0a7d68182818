/*
 * Shows one fetched page of members in a plain vertical list. The adapter is bound to the follows
 * list itself, so the callback refills that list in place and then notifies the adapter. The
 * follow extra picks the endpoint and defaults to the follows list when it is absent.
 */
package com.ixdelin.mobile.module.feed.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Follow;

import java.util.ArrayList;

import app.feed.FollowAdapter;
import app.util.MessageUtil;
import feed.api.FeedApiClient;

/**
 * The members a member follows (extra "follow" true) or the member's fans, named by the extra
 * "member_id" (route module.feed.user.follow).
 */
public class FollowActivity extends AppCompatActivity {
    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    final ArrayList<Follow> follows = new ArrayList<>();
    FollowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FollowAdapter(follows);
        list.setAdapter(adapter);
        setContentView(list);
        ApiCallbacks.ApiCallback<MaxResponse<Follow>> callback = new ApiCallbacks.ApiCallback<MaxResponse<Follow>>() {
            @Override
            public void onSuccess(MaxResponse<Follow> response) {
                // Cleared first so a repeated success replaces the entries instead of appending; a
                // null response or result list leaves the list empty.
                follows.clear();
                if (response != null && response.getResults() != null) {
                    follows.addAll(response.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(FollowActivity.this, e);
            }
        };
        String memberId = getIntent().getStringExtra("member_id");
        if (getIntent().getBooleanExtra("follow", true)) {
            // Asks for up to 1000 entries from offset 0, ordered by -createdAt; only this one page
            // is ever loaded here.
            FeedApiClient.getInstance().getFollows(memberId, 0, 1000, "-createdAt", callback);
        } else {
            FeedApiClient.getInstance().getFans(memberId, 0, 1000, "-createdAt", callback);
        }
    }
}
