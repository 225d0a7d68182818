/*
 * Loads nearby delivery points once when created and shows them in a list, marking the point
 * passed in as delivery_point. A tap on a point stores it in DeliveryPrefs both as JSON and by id,
 * posts an OnCommunityChoosedEvent on the default EventBus, and closes the screen. No activity
 * result is set, so the mall home learns the choice only through the event.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.BusinessEvent;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import org.greenrobot.eventbus.EventBus;

import app.adapter3.DeliveryPointAdapter;
import app.api3.MallApi;
import app.prefs.DeliveryPrefs;
import app.util.MessageUtil;

/**
 * The community card's picker: the pick-up points near the located address, the current one
 * ({@code delivery_point}) marked. The chosen point is saved and announced to the mall home with
 * an {@link BusinessEvent.OnCommunityChoosedEvent}.
 */
public class ChooseCommunityActivity extends AppCompatActivity implements DeliveryPointAdapter.OnPointClickListener {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        // The arguments 0, 1000 and an empty string are passed as they are. The list appears only
        // when the callback succeeds, and a failure shows an error toast and leaves the list
        // empty.
        MallApi.getInstance().loadNearbyDeliveryPoints(0, 1000, "", new ApiCallbacks.ApiCallback<MaxResponse<DeliveryPoint>>() {
            @Override
            public void onSuccess(MaxResponse<DeliveryPoint> result) {
                DeliveryPointAdapter adapter = new DeliveryPointAdapter(result.getResults(), ChooseCommunityActivity.this);
                // The intent is read only when the results arrive, and a missing extra gives null,
                // so no point is marked.
                DeliveryPoint current = (DeliveryPoint) getIntent().getSerializableExtra("delivery_point");
                if (current != null) {
                    adapter.setSelectedObjectId(current.getObjectId());
                }
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(ChooseCommunityActivity.this, t);
            }
        });
    }

    @Override
    public void onPointClick(DeliveryPoint point) {
        // Both the JSON and the id are saved before the event is posted, so a listener that reads
        // DeliveryPrefs in response already sees the new point.
        DeliveryPrefs.getInstance(this).setDeliveryPoint(CommonLibApp.getInstance().getGson().toJson(point));
        DeliveryPrefs.getInstance(this).setDeliveryPointId(point.getObjectId());
        EventBus.getDefault().post(new BusinessEvent.OnCommunityChoosedEvent(point));
        finish();
    }
}
