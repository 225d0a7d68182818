package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.ixdelin.mobile.module.business.models.GeoArea;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.PlaceSearchAdapter;

/**
 * Address picker of the mall home: lists place tips with {@link PlaceSearchAdapter}, which sends
 * the tapped place back as the result extra {@code address}. The caller may hand over its cities
 * with {@link #setGeoAreas} first ({@code show_city}). The place tips come from AMap's input-tip
 * search, which this build has no service for, so the list starts empty.
 */
public class PickAddressActivity extends AppCompatActivity {
    private static List<GeoArea> geoAreas = new ArrayList<>();

    public static void setGeoAreas(List<GeoArea> areas) {
        geoAreas = areas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        recyclerView.setAdapter(new PlaceSearchAdapter(this, new ArrayList<Tip>()));
    }
}
