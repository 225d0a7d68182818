/*
 * Lists the shop's pick-up points in a RecyclerView and returns the one the user taps. The list is
 * fetched once in onCreate, using the intent's coordinates. The adapter is built only when the
 * reply arrives, so the list is empty until then. On failure the list stays empty and an error
 * toast shows. The adapter calls onDeliveryPointClick, which sends the point back together with
 * the caller's position and finishes.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeliveryPointAdapter;
import app.api.ProductApiClient;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

/**
 * The one-merchant shop's active pick-up points near the address ({@code intent_key_latitude},
 * {@code intent_key_longitude}), the current one ({@code selected_id}) marked; the chosen one goes
 * back as {@code delivery_point} with the group's {@code position}.
 */
public class DeliveryPointActivity extends AppCompatActivity implements DeliveryPointAdapter.DeliveryPointListener {
    /**
     * Attached empty in onCreate; it gets its adapter only in the success callback.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        Intent intent = getIntent();
        // A missing latitude or longitude extra is sent as 0.
        ProductApiClient.getInstance().getDeliveryPointList(1, 0, null, "",
                intent.getDoubleExtra("intent_key_latitude", 0), intent.getDoubleExtra("intent_key_longitude", 0),
                new ApiCallbacks.ApiCallback<MaxResponse<DeliveryPoint>>() {
                    @Override
                    public void onSuccess(MaxResponse<DeliveryPoint> result) {
                        DeliveryPointAdapter adapter = new DeliveryPointAdapter(result.getResults(), DeliveryPointActivity.this);
                        // Marks the caller's current point. With no "selected_id" extra the id is
                        // null.
                        adapter.setSelectedId(getIntent().getStringExtra("selected_id"));
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(DeliveryPointActivity.this, t);
                    }
                });
    }

    @Override
    public void onDeliveryPointClick(DeliveryPoint deliveryPoint) {
        Intent data = new Intent();
        data.putExtra("delivery_point", deliveryPoint);
        // The caller's position is echoed back unchanged, default 0, so the caller can tell which
        // of its groups the point belongs to. OrderConfirmActivity reads it with request code 30.
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, data);
        finish();
    }
}
