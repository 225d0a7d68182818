/*
 * Lists a shop's pick-up points near a location and returns the one tapped. onCreate puts a
 * one-line search box above a RecyclerView and loads with an empty keyword. A search action
 * reloads with the trimmed text, and each successful load installs a new DeliveryPointAdapter
 * whose clicks come back to onPointClick. The result echoes the caller's position extra, so the
 * caller can tell which of its groups the point belongs to.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.DeliveryPointAdapter;
import app.api3.MallApi;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

/**
 * Pick-up points of a shop ({@code mall_id}) near the address ({@code intent_key_latitude},
 * {@code intent_key_longitude}); the chosen one goes back as {@code delivery_point} with the
 * group's {@code position}. A keyword searches them.
 */
public class DeliveryPointActivity extends AppCompatActivity implements DeliveryPointAdapter.OnPointClickListener {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setSingleLine();
        search.setHint(com.ixdelin.mobile.module.business.R.string.delivery_point_search_hint);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Any editor action, not only search, triggers a load; returning true consumes it.
            load(v.getText().toString().trim());
            return true;
        });
        root.addView(search);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The empty keyword lists the shop's points without filtering.
        load("");
    }

    /** The shop's points, those whose name or address holds the keyword when one is typed. */
    void load(String keyword) {
        Intent intent = getIntent();
        // Missing latitude or longitude extras fall back to 0.
        MallApi.getInstance().loadDeliveryPoints(intent.getStringExtra("mall_id"), 0, 15, "", keyword,
                intent.getDoubleExtra("intent_key_latitude", 0), intent.getDoubleExtra("intent_key_longitude", 0),
                new ApiCallbacks.ApiCallback<MaxResponse<DeliveryPoint>>() {
                    @Override
                    public void onSuccess(MaxResponse<DeliveryPoint> result) {
                        // Each result replaces the adapter, so the list shows only the latest
                        // load.
                        recyclerView.setAdapter(new DeliveryPointAdapter(result.getResults(), DeliveryPointActivity.this));
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(DeliveryPointActivity.this, t);
                    }
                });
    }

    @Override
    public void onPointClick(DeliveryPoint point) {
        Intent data = new Intent();
        data.putExtra("delivery_point", point);
        // The position is passed through unchanged; OrderConfirmActivity reads it with
        // delivery_point to set the point on that group.
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, data);
        finish();
    }
}
