package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.models.BusinessShop;

/**
 * The map of one shop ("mall" extra, a BusinessShop): StoreMapActivity with the shop's name,
 * address and location.
 */
public class MallMapActivity extends StoreMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BusinessShop shop = (BusinessShop) getIntent().getSerializableExtra("mall");
        getIntent().putExtra("intent_key_name", shop.getName()).putExtra("intent_key_address", shop.getAddress())
                .putExtra("intent_key_latitude", shop.getLatitude()).putExtra("intent_key_longitude", shop.getLongitude());
        super.onCreate(savedInstanceState);
    }
}
