package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.List;

import app.api3.MallApi;
import app.util.MessageUtil;

/**
 * Flash-sale products of the chosen period ({@code title}; the period's {@code start_time}), from
 * the flash-sale periods; a tapped product opens its detail.
 */
public class PanicListActivity extends AppCompatActivity {
    private final List<Product> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView listView = new ListView(this);
        setContentView(listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ProductDetailActivity.class).putExtra("id", products.get(position).getId())));
        long startTime = getIntent().getLongExtra("start_time", 0);
        MallApi.getInstance().loadPanicPeriods(null, new ApiCallbacks.ApiCallback<MaxResponse<PanicPeriod>>() {
            @Override
            public void onSuccess(MaxResponse<PanicPeriod> periods) {
                for (PanicPeriod period : periods.getResults()) {
                    if (period.getStart() == startTime && period.getProducts() != null) {
                        products.addAll(period.getProducts());
                        for (Product product : period.getProducts()) {
                            adapter.add(product.getTitle());
                        }
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(PanicListActivity.this, t);
            }
        });
    }
}
