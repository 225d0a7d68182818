package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.List;

import app.api3.MallApi;
import app.util.MessageUtil;

/**
 * Flash-sale products ({@code title}; the period's {@code start_time}): the home's panic product
 * area, a tapped product opens its detail.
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
        MallApi.getInstance().loadProductArea("home_panic", 0, 20, new ApiCallbacks.ApiCallback<ProductArea>() {
            @Override
            public void onSuccess(ProductArea area) {
                if (area != null && area.getProducts() != null) {
                    products.addAll(area.getProducts());
                    for (Product product : area.getProducts()) {
                        adapter.add(product.getTitle());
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
