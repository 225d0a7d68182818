/*
 * Shows a store's name and address above a map view, centred on the store's coordinates with a
 * marker. The MapView has its own lifecycle, so the activity forwards onCreate, onResume, onPause
 * and onDestroy to it, each in step with the activity's own.
 */
package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.search.BaseActivity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Where a store is: intent_key_name (the title) over intent_key_address above the map, and a marker
 * at intent_key_latitude, intent_key_longitude; MallMapActivity shows a shop through it.
 */
public class StoreMapActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("intent_key_name"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setTextAppearance(android.R.style.TextAppearance_Medium);
        name.setText(getIntent().getStringExtra("intent_key_name"));
        root.addView(name);
        TextView address = new TextView(this);
        address.setText(getIntent().getStringExtra("intent_key_address"));
        root.addView(address);
        mapView = new MapView(this);
        // A height of 0 with weight 1 lets the map take all the space left under the two text
        // lines.
        root.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The map must get onCreate with the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);
        // Missing coordinates default to 0, 0.
        LatLng latLng = new LatLng(getIntent().getDoubleExtra("intent_key_latitude", 0), getIntent().getDoubleExtra("intent_key_longitude", 0));
        mapView.getMap().addMarker(new MarkerOptions().position(latLng));
        // Zoom 16 with no tilt and no bearing puts the marker at the centre of a street-level
        // view.
        mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map pauses before the activity does, and in onDestroy it is destroyed before the
        // activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
