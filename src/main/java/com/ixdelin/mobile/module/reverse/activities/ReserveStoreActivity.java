/*
 * Lists the names of the stores passed in the intent and, when a row is tapped, sets its position
 * as the result and closes. A missing list shows no rows, so no result is set.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdelin.mobile.module.reverse.model.ReserveStore;

import java.util.ArrayList;
import java.util.List;

import app.activity.ReserveBaseActivity;

/** The stores of a reserve item (extra {@code stores}); the tapped one goes back as its index {@code store}. */
public class ReserveStoreActivity extends ReserveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<ReserveStore> stores = (List<ReserveStore>) getIntent().getSerializableExtra("stores");
        List<String> names = new ArrayList<>();
        // Names are added in list order and none is skipped, so a row's position equals its index
        // in the caller's stores list: tapping the third row returns 2.
        if (stores != null) {
            for (ReserveStore store : stores) {
                names.add(store.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("store", position));
            finish();
        });
        setContentView(listView);
    }
}
