/*
 * Shows the bundles of one product with a single request. loadPackages asks for page 1 of that
 * product's bundles and replaces the contents of the list PackageProductAdapter was built on.
 * onPackageAddedToCart is the hook that updates the inherited cart count.
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.productpackage.PackageProductAdapter;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.product.api.ProductApi;
import com.ixdelin.mobile.module.product.models.PackageProducts;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bundles of one product ({@code product_id}): each bundle's name, price and saving and its
 * products, which open their details; a bundle goes into the cart as a whole.
 */
public class ProductPackageActivity extends FragmentHostActivity {
    private final List<PackageProducts> packages = new ArrayList<>();
    private PackageProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PackageProductAdapter(packages);
        list.setAdapter(adapter);
        content.addView(list);
        loadPackages();
    }

    void loadPackages() {
        // The extra is read through get(), so an int, long or String product_id all become text.
        // With no extras or no such key, the id becomes the text "null".
        String productId = String.valueOf(getIntent().getExtras() == null ? null : getIntent().getExtras().get("product_id"));
        CommonLibApp.getInstance().createApi(ProductApi.class).getPackageProductsList(productId, 1).enqueue(new Callback<List<PackageProducts>>() {
            @Override
            public void onResponse(Call<List<PackageProducts>> call, Response<List<PackageProducts>> response) {
                // The list is cleared on every reply, so a reply that failed or has no body leaves
                // the screen empty, with no toast.
                packages.clear();
                if (response.isSuccessful() && response.body() != null) {
                    packages.addAll(response.body());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<PackageProducts>> call, Throwable t) {
                // A network failure keeps whatever list was already shown.
                MessageUtil.showErrorToast(ProductPackageActivity.this, t);
            }
        });
    }

    /** A bundle went into the cart: the cart count changes. */
    public void onPackageAddedToCart() {
        refreshCartCount();
    }
}
