/*
 * Fills SearchActivity2's hooks for the mall. performSearch records the keyword, picks one of
 * three MallApi queries from the intent extras and fills a title list whose rows line up with the
 * products list. The history is kept as one joined string in private preferences, and hot keywords
 * come from the server. The query-change, search-executed and panels-shown hooks do nothing.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdelin.mobile.module.business.models.SearchHotKey;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api3.MallApi;
import app.search.SearchActivity2;
import app.util.MessageUtil;

/**
 * The mall's product search: a shop's products ({@code mall_id}), the products a voucher applies
 * to ({@code voucher_id}, {@code mallObjectId}) or all products by keyword. Keywords searched are
 * kept as the history; a tapped result opens the product detail.
 */
public class SearchActivity extends SearchActivity2 {
    private static final String PREFS = "mall_search";
    /**
     * Kept in step with resultAdapter: both are cleared and filled in the same order, so a row's
     * position is also its product's index here.
     */
    private final List<Product> products = new ArrayList<>();
    private ArrayAdapter<String> resultAdapter;

    @Override
    protected View createContentView() {
        ListView listView = new ListView(this);
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(resultAdapter);
        // Looks the product up by row position, which relies on products and the adapter's rows
        // holding the same order.
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ProductDetailActivity.class).putExtra("id", products.get(position).getId())));
        return listView;
    }

    @Override
    protected void onQueryChanged(String query) {
    }

    @Override
    protected void performSearch(String query) {
        // The history is saved before the request, so a keyword is recorded even when the search
        // fails.
        saveHistory(query);
        progressBar.setVisibility(View.VISIBLE);
        ApiCallbacks.ApiCallback<MaxResponse<Product>> callback = new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> result) {
                progressBar.setVisibility(View.GONE);
                // Each result replaces what was shown rather than adding a page to it.
                products.clear();
                resultAdapter.clear();
                if (result != null && result.getResults() != null) {
                    products.addAll(result.getResults());
                    for (Product product : result.getResults()) {
                        resultAdapter.add(product.getTitle());
                    }
                }
                // hasResult is false for a null response, a null result list or zero products.
                hasResult = !products.isEmpty();
            }

            @Override
            public void onFail(Throwable t) {
                progressBar.setVisibility(View.GONE);
                MessageUtil.showErrorToast(SearchActivity.this, t);
            }
        };
        String shopId = getIntent().getStringExtra("mall_id");
        String voucherId = getIntent().getStringExtra("voucher_id");
        // A voucher id wins over a shop id. With neither, the tag query runs with only the
        // keyword. Every branch asks for 15 items from the inherited offset and sortOrder.
        if (!TextUtils.isEmpty(voucherId)) {
            MallApi.getInstance().loadProductsByVoucher(voucherId, query, getIntent().getStringExtra("mallObjectId"), sortOrder, offset, 15, callback);
        } else if (!TextUtils.isEmpty(shopId)) {
            MallApi.getInstance().loadShopProducts(shopId, offset, 15, sortOrder, query, callback);
        } else {
            MallApi.getInstance().loadProductsByTags(null, null, null, query, 0, offset, 15, sortOrder, callback);
        }
    }

    @Override
    protected void onSearchExecuted() {
    }

    @Override
    protected void onPanelsShown() {
    }

    @Override
    protected ArrayList<String> loadSearchHistory() {
        String history = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("history", "");
        // "".split would give one empty element, so an empty stored string becomes an empty list
        // instead. split reads separator as a regular expression.
        return TextUtils.isEmpty(history) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(history.split(separator)));
    }

    private void saveHistory(String query) {
        // A repeated keyword moves to the front instead of being listed twice: the history [a, b,
        // c] searched for b becomes [b, a, c].
        ArrayList<String> history = loadSearchHistory();
        history.remove(query);
        history.add(0, query);
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("history", TextUtils.join(separator, history)).apply();
    }

    @Override
    protected void loadHotKeywords() {
        MallApi.getInstance().loadHotSearchKeys(new ApiCallbacks.ApiCallback<SearchHotKey>() {
            @Override
            public void onSuccess(SearchHotKey result) {
                // A missing result or tag list replaces the hot keywords with an empty list before
                // the refresh.
                hotKeywords = result != null && result.getHotTags() != null ? result.getHotTags() : new ArrayList<>();
                refreshHotKeywords();
            }

            @Override
            public void onFail(Throwable t) {
                // A failure is only logged; hotKeywords keeps whatever it held.
                MessageUtil.logTrace("hot keys: " + t);
            }
        });
    }

    @Override
    protected void clearHistoryData() {
        // Once the key is gone, loadSearchHistory reads the empty default and returns an empty
        // list.
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("history").apply();
    }
}
