package com.ixdelin.mobile.module.business.activities.chainstores;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.models.chainstores.OnStoreItemClickEvent;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.api3.MallApi;
import app.util.MessageUtil;

/**
 * The chain's stores nearest to the last location fix (CommonLibApp's current position, else its location), by name
 * and address. Choosing one posts it as a sticky {@link OnStoreItemClickEvent} for the chain-store
 * home and closes the list.
 */
public class StoreListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        setContentView(list);
        // the chain home keeps its fix as the current position, the takeaway home as the location
        LatLng at = CommonLibApp.getInstance().getCurrentLatLng();
        if (at == null) at = CommonLibApp.getInstance().getLocation();
        MallApi.getInstance().loadShopsByDistance(at.latitude, at.longitude, 0, 20,
                new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
                    @Override
                    public void onSuccess(MaxResponse<BusinessShop> response) {
                        final List<BusinessShop> stores = response.getResults() == null ? new ArrayList<BusinessShop>() : response.getResults();
                        List<String> rows = new ArrayList<>();
                        for (BusinessShop store : stores) {
                            rows.add(store.getName() + "\n" + store.getAddress());
                        }
                        list.setAdapter(new ArrayAdapter<>(StoreListActivity.this, android.R.layout.simple_list_item_1, rows));
                        list.setOnItemClickListener((parent, view, position, id) -> {
                            EventBus.getDefault().postSticky(new OnStoreItemClickEvent(stores.get(position)));
                            finish();
                        });
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showToastText(StoreListActivity.this, e.getMessage());
                    }
                });
    }
}
