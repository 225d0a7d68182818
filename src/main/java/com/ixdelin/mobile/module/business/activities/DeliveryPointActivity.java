package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;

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
 * group's {@code position}.
 */
public class DeliveryPointActivity extends AppCompatActivity implements DeliveryPointAdapter.OnPointClickListener {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        Intent intent = getIntent();
        MallApi.getInstance().loadDeliveryPoints(intent.getStringExtra("mall_id"), 0, 15, "", "",
                intent.getDoubleExtra("intent_key_latitude", 0), intent.getDoubleExtra("intent_key_longitude", 0),
                new ApiCallbacks.ApiCallback<MaxResponse<DeliveryPoint>>() {
                    @Override
                    public void onSuccess(MaxResponse<DeliveryPoint> result) {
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
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, data);
        finish();
    }
}
