package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixdelin.mobile.module.common.models.BusinessShop;

/**
 * The map of one shop ("mall" extra, a BusinessShop), with a marker at its location.
 */
public class MallMapActivity extends AppCompatActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusinessShop shop = (BusinessShop) getIntent().getSerializableExtra("mall");
        setTitle(shop.getName());
        mapView = new MapView(this);
        setContentView(mapView);
        mapView.onCreate(savedInstanceState);
        LatLng latLng = new LatLng(shop.getLatitude(), shop.getLongitude());
        mapView.getMap().addMarker(new MarkerOptions().position(latLng));
        mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
