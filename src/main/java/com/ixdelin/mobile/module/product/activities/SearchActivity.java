/*
 * Runs product searches on top of SearchActivity2's screen by filling in its hooks.
 * createContentView supplies a result list, performSearch queries the server, and the history
 * hooks keep past keywords in the "product_search" preferences. performSearch builds a regex
 * filter over title and serial number and picks the plain or the voucher-scoped endpoint. It then
 * replaces the shown results with the single page it gets back and sets hasResult for the base
 * class.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.productpackage.ProductListAdapter;
import app.search.SearchActivity2;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.product.api.ProductApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product search: a keyword matches a product's title or serial number, 15 results a page. The
 * keywords searched are kept, newest first, as one string joined by the separator. Opened with
 * {@code voucher_id} it searches the products that voucher applies to.
 */
public class SearchActivity extends SearchActivity2 {
    private static final String PREFS = "product_search";
    private final List<Product> products = new ArrayList<>();
    private ProductListAdapter adapter;
    private RecyclerView resultList;

    /** Opened with a keyword ({@code search}, as from a search link) it searches at once. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A keyword already present after the base onCreate triggers a search right away, with the
        // input showing the same text.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            doSearch(keyword);
        }
    }

    @Override
    protected View createContentView() {
        resultList = new RecyclerView(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductListAdapter(products);
        resultList.setAdapter(adapter);
        // Hidden until a search runs; performSearch shows it and onPanelsShown hides it again.
        resultList.setVisibility(View.GONE);
        return resultList;
    }

    @Override
    protected void onPanelsShown() {
        resultList.setVisibility(View.GONE);
    }

    @Override
    protected void onQueryChanged(String query) {
    }

    @Override
    protected void performSearch(String query) {
        resultList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        JSONObject condition = new JSONObject();
        try {
            // Regex metacharacters are escaped so the query matches as literal text anywhere in
            // the field; a.b becomes .*a\.b.*, which does not match axb.
            JSONObject value = new JSONObject().put("$regex", ".*" + query.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0") + ".*");
            condition.put("$or", new JSONArray().put(new JSONObject().put("title", value)).put(new JSONObject().put("serialNumber", value)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ProductApi declares where as encoded, so Retrofit sends it unchanged; the JSON must be
        // percent-encoded here, with ':' left as is.
        String where = Uri.encode(condition.toString(), ":");
        ProductApi api = CommonLibApp.getInstance().createApi(ProductApi.class);
        String voucherId = getIntent().getStringExtra("voucher_id");
        // Without a voucher_id all products are searched, and with one only that voucher's
        // products are. The two endpoints take page, size and sort in different positions.
        Call<MaxResponse<Product>> call = TextUtils.isEmpty(voucherId)
                ? api.getProductList(where, page, 15, sortOrder)
                : api.getProductsByVoucherId(voucherId, where, sortOrder, null, page, 15);
        call.enqueue(new Callback<MaxResponse<Product>>() {
            @Override
            public void onResponse(Call<MaxResponse<Product>> call, Response<MaxResponse<Product>> response) {
                progressBar.setVisibility(View.GONE);
                // Each reply replaces the results, so only one page of 15 is ever shown. An error
                // reply has no body in Retrofit and so shows as no results.
                products.clear();
                if (response.body() != null && response.body().getResults() != null) {
                    products.addAll(response.body().getResults());
                }
                hasResult = !products.isEmpty();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MaxResponse<Product>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                MessageUtil.showErrorToast(SearchActivity.this, t);
            }
        });
    }

    @Override
    protected void onSearchExecuted() {
        ArrayList<String> history = loadSearchHistory();
        // Removing before inserting keeps each keyword once and moves a repeat to the front;
        // history b, a plus a search for a gives a, b.
        history.remove(keyword);
        history.add(0, keyword);
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("history", TextUtils.join(separator, history)).apply();
    }

    @Override
    protected ArrayList<String> loadSearchHistory() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String saved = prefs.getString("history", "");
        // The empty check comes first because splitting an empty string would yield a list holding
        // one blank entry.
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(separator)));
    }

    /** The hot-keyword reply (SearchHotKey) has no fields the code reads, so no hot chips show. */
    @Override
    protected void loadHotKeywords() {
    }

    @Override
    protected void clearHistoryData() {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove("history").apply();
    }

    /** A product picked from the results opens its detail page. */
    public void onProductSelected(Product product) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("id", product.getId());
        startActivity(intent);
    }

    /** The search screen shows no cart count; the purchase helper's call changes nothing here. */
    public void refreshCartCount() {
    }
}
