package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.api3.MallApi;
import app.util.MessageUtil;

/** The shops of one shop category (its objectId under "id", titled "title"); a tap opens the shop. */
public class ShopSelfListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView listView = new ListView(this);
        setContentView(listView);
        final List<BusinessShop> shops = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ShopSelfListActivity.this, ShopActivity.class).putExtra("id", shops.get(position).getObjectId()));
            }
        });
        MallApi.getInstance().loadShopsByCategory(CommonLibApp.getInstance().getLatLng().latitude, CommonLibApp.getInstance().getLatLng().longitude,
                0, 20, getIntent().getStringExtra("id"), new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
                    @Override
                    public void onSuccess(MaxResponse<BusinessShop> result) {
                        if (result == null || result.getResults() == null) return;
                        for (BusinessShop shop : result.getResults()) {
                            shops.add(shop);
                            adapter.add(shop.getName());
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(ShopSelfListActivity.this, t);
                    }
                });
    }
}
