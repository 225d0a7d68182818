/*
 * Shows a place's title, name, address and coordinates as plain text. The static start method is
 * the way in: it packs all the values into the intent extras that onCreate reads.
 */
package com.ixdelin.mobile.module.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.search.BaseActivity;

/**
 * The way to a place: its name, address and coordinates.
 */
public class MapNaviActivity extends BaseActivity {

    public static void start(Context context, String title, String name, String address, boolean navigate, double lat, double lng) {
        context.startActivity(new Intent(context, MapNaviActivity.class)
                .putExtra("title", title).putExtra("name", name).putExtra("address", address)
                .putExtra("navigate", navigate).putExtra("lat", lat).putExtra("lng", lng));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Coordinates are joined as "lat, lng" text, and missing extras read as 0, so a call
        // without them shows "0.0, 0.0".
        PlainScreen.show(this, intent.getStringExtra("title"), intent.getStringExtra("name"),
                intent.getStringExtra("address"), intent.getDoubleExtra("lat", 0) + ", " + intent.getDoubleExtra("lng", 0));
    }
}
