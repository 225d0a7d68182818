package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;

import app.api3.MallApi;
import app.util.MessageUtil;

/** The recommended shops near the located address ({@code title}), nearest first. */
public class RecommendShopListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView listView = new ListView(this);
        setContentView(listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        MallApi.getInstance().loadMallsByLocation(true, CommonLibApp.getInstance().getLatLng().latitude, CommonLibApp.getInstance().getLatLng().longitude,
                0, 20, "", new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
                    @Override
                    public void onSuccess(MaxResponse<BusinessShop> result) {
                        if (result != null && result.getResults() != null) {
                            for (BusinessShop shop : result.getResults()) {
                                adapter.add(shop.getName());
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(RecommendShopListActivity.this, t);
                    }
                });
    }
}
