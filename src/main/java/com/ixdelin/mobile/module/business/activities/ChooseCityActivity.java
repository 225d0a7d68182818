package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.models.GeoArea;

import java.util.ArrayList;
import java.util.List;

import app.adapter3.CityListAdapter;

/**
 * City list of the mall home: the caller hands the cities over with {@link #setGeoAreas} before
 * starting it; a tapped city goes back as the result extra {@code area}.
 */
public class ChooseCityActivity extends AppCompatActivity {
    private static List<GeoArea> geoAreas = new ArrayList<>();

    public static void setGeoAreas(List<GeoArea> areas) {
        geoAreas = areas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        listView.setAdapter(new CityListAdapter(this, geoAreas));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("area", geoAreas.get(position)));
            finish();
        });
    }
}
