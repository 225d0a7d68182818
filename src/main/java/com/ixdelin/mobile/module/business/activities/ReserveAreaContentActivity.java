/*
 * Lists the items of one reserve area. The area's kind comes from area_index and the user's area
 * id from CommonLibApp. Up to 100 items are fetched in one request and added to the list the
 * adapter was built on.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.ReserveArea;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.ArrayList;
import java.util.List;

import app.api3.MallApi;
import app.util.MessageUtil;
import reserve.ui.ReserveItemListAdapter;

/**
 * All items of one reserve home area ("view more"): extra {@code area_index} is the area's kind (8,
 * the new items), {@code title} its title.
 */
public class ReserveAreaContentActivity extends AppCompatActivity {
    /**
     * The adapter shares this list, so adding to it and then notifying is what makes rows appear.
     */
    private final List<ReserveItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title, or an empty one, the screen keeps its default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        final ReserveItemListAdapter adapter = new ReserveItemListAdapter(items, this, false);
        list.setAdapter(adapter);
        setContentView(list);
        // When area_index is missing the kind defaults to 8; skip 0 with limit 100 fetches a
        // single page.
        MallApi.getInstance().loadReserveAreaByIndex(getIntent().getIntExtra("area_index", 8), CommonLibApp.getInstance().getAreaId(), 0, 100,
                new ApiCallbacks.ApiCallback<ReserveArea>() {
                    @Override
                    public void onSuccess(ReserveArea area) {
                        // The items are read from the new-area results whatever kind was asked
                        // for. A null anywhere along the chain leaves the list empty, and the
                        // notify still runs.
                        if (area != null && area.getResult() != null && area.getResult().getNewAreaResults() != null) {
                            items.addAll(area.getResult().getNewAreaResults());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        MessageUtil.showErrorToast(ReserveAreaContentActivity.this, error);
                    }
                });
    }
}
