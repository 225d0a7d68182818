/*
 * Shows a product list for the "area_key" extra that grows by pages of 15. loadProducts is the
 * only loader: onCreate calls it once, and the scroll listener calls it whenever the list cannot
 * scroll further down. The loading and hasMore flags decide whether a call really sends a request.
 * Each page is appended to the same list the adapter was built on, and then the adapter is told to
 * redraw.
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.productpackage.ProductListAdapter;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.product.api.ProductApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The products of one home area ({@code area_key}, titled by {@code title}), 15 a page; the list
 * loads the next page when it reaches its end.
 */
public class ProductListFromHomeActivity extends FragmentHostActivity {
    private final List<Product> products = new ArrayList<>();
    private ProductListAdapter adapter;
    /**
     * True while a request is in flight, so the many onScrolled calls at the bottom of the list
     * send only one request.
     */
    private boolean loading;
    /**
     * Starts true so the first call loads; a short page turns it false for good.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductListAdapter(products);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false whenever the list cannot move further down,
                // including when it is shorter than the screen.
                if (!recyclerView.canScrollVertically(1)) {
                    loadProducts();
                }
            }
        });
        content.addView(list);
        loadProducts();
    }

    void loadProducts() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        String areaKey = getIntent().getStringExtra("area_key");
        // The offset is the count of products already held, so after a full first page the second
        // request asks for skip 15. Retrofit leaves the null sort out of the query.
        CommonLibApp.getInstance().createApi(ProductApi.class).getProductListFromHome(areaKey, products.size(), 15, "", null).enqueue(new Callback<MaxResponse<Product>>() {
            @Override
            public void onResponse(Call<MaxResponse<Product>> call, Response<MaxResponse<Product>> response) {
                loading = false;
                // An HTTP error leaves hasMore unchanged, so scrolling to the end again retries
                // the same page; a network failure behaves the same way.
                if (!response.isSuccessful()) {
                    MessageUtil.showErrorToast(ProductListFromHomeActivity.this, new HttpException(response));
                    return;
                }
                List<Product> page = response.body() == null ? null : response.body().getResults();
                // Only a page of exactly 15 implies another. For example, 15 then 9 products stops
                // after the second request, and a missing body stops at once.
                hasMore = page != null && page.size() == 15;
                if (page != null) {
                    products.addAll(page);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MaxResponse<Product>> call, Throwable t) {
                loading = false;
                MessageUtil.showErrorToast(ProductListFromHomeActivity.this, t);
            }
        });
    }
}
