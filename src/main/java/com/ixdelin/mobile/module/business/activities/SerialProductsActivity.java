/*
 * Chooses its source from the extras. With no brand id it loads the serial number's first 20
 * products, newest first by "-createdAt". With a brand id it starts the brand header and the
 * brand's first 20 products as two separate requests. Both paths append into products, the list
 * the adapter was built with, and then notify the adapter.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.BrandProductAdapter;
import app.api3.MallApi;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.Brand;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one serial number ({@code serialNum}, from RouteIntents.businessSerialIntent) or
 * of one brand ({@code id}, from a home brand area), titled {@code title}; a brand's list starts
 * with its header.
 */
public class SerialProductsActivity extends AppCompatActivity {
    /**
     * Passed to the adapter at construction; the callbacks only add to it and notify, and never
     * reassign it.
     */
    private final List<Product> products = new ArrayList<>();
    private final BrandProductAdapter adapter = new BrandProductAdapter(products);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
        String brandId = getIntent().getStringExtra("id");
        // A missing or empty brand id means the serial-number listing, and the return skips both
        // brand requests.
        if (TextUtils.isEmpty(brandId)) {
            MallApi.getInstance().loadProductsBySerialNumber(getIntent().getStringExtra("serialNum"), 0, 20, "-createdAt", productsCallback());
            return;
        }
        // The header and the product page are requested together and may arrive in either order.
        // Each success notifies the adapter on its own.
        MallApi.getInstance().loadBrand(brandId, new ApiCallbacks.ApiCallback<Brand>() {
            @Override
            public void onSuccess(Brand brand) {
                adapter.setBrand(brand);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(SerialProductsActivity.this, t);
            }
        });
        MallApi.getInstance().loadBrandProducts(brandId, null, 0, 20, null, productsCallback());
    }

    private ApiCallbacks.ApiCallback<MaxResponse<Product>> productsCallback() {
        return new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> result) {
                // Appends rather than replaces, so each success adds to the list. Only one page is
                // requested per opening.
                products.addAll(result.getResults());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(SerialProductsActivity.this, t);
            }
        };
    }
}
