/*
 * Shows a reserve item's waiters in a list fetched from the server and returns the tapped one to
 * the caller. The list is one shared field: the adapter displays it, the fetch callback refills
 * it, and the click handler reads from it by position.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.reverse.model.Waiter;

import java.util.ArrayList;
import java.util.List;

import app.activity.ReserveBaseActivity;
import app.api2.ReserveRequests;
import app.util.MessageUtil;
import reserve.ui.WaiterAdapter;

/**
 * The waiters of a reserve item (extra {@code reserve_id}; {@code waiter_id} marks the chosen one,
 * {@code waiter_alias} titles the screen). The tapped waiter goes back as {@code waiter}.
 */
public class ChooseWaiterActivity extends ReserveBaseActivity {
    private final List<Waiter> waiters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("waiter_alias"));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to -1 when the caller passes no waiter_id.
        int selected = getIntent().getIntExtra("waiter_id", -1);
        final WaiterAdapter adapter = new WaiterAdapter(this, waiters, selected);
        adapter.setOnItemClickListener(position -> {
            // The position indexes the same list the adapter shows, so it maps to the displayed
            // Waiter.
            setResult(RESULT_OK, new Intent().putExtra("waiter", waiters.get(position)));
            finish();
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // Makes one request with 0 and 100 as the paging arguments; only what that call returns is
        // listed.
        ReserveRequests.getInstance().getWaiters(getIntent().getStringExtra("reserve_id"), 0, 100, new ApiCallbacks.ApiCallback<MaxResponse<Waiter>>() {
            @Override
            public void onSuccess(MaxResponse<Waiter> response) {
                // The list is cleared first so a repeated success cannot duplicate rows. A null
                // response or null result list leaves the screen empty.
                waiters.clear();
                if (response != null && response.getResults() != null) {
                    waiters.addAll(response.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showErrorToast(ChooseWaiterActivity.this, error);
            }
        });
    }
}
