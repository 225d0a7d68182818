/*
 * Runs a search screen that keeps its keyword history in a private SharedPreferences file, using
 * each keyword as a key and the time of its last search in milliseconds as the value.
 * performSearch records the keyword. loadSearchHistory reads the history back newest first and
 * prunes it. onSearchExecuted returns the typed text to the calling activity and closes the
 * screen. A caller can prefill the input through the "intent_key_search_txt" extra.
 */
package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.search.SearchActivity2;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class UserDeliverySearchActivity extends SearchActivity2 {

    @Override
    protected void performSearch(String search) {
        // Because the keyword is the key, searching it again only refreshes its timestamp, so it
        // moves to the front of the history without making a duplicate.
        addSearchHistory(this, search);
    }

    @Override
    protected View createContentView() {
        return null;
    }

    @Override
    protected void onQueryChanged(String query) {

    }

    @Override
    protected ArrayList<String> loadSearchHistory() {
        return getSearchHistory(this);
    }

    @Override
    protected void loadHotKeywords() {

    }

    @Override
    protected void onSearchExecuted() {
        // Returns the current text in the input box, not the argument given to performSearch,
        // under "intent_key_result_txt".
        setResult(Activity.RESULT_OK, new Intent().putExtra("intent_key_result_txt", searchInput.getText().toString()));
        finish();
    }

    @Override
    protected void onPanelsShown() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchInput.setHint(getString(CommonStringRes.searchHint));
        findViewById(ResourceIds.searchExtraPanel).setVisibility(View.GONE);

        // A missing or empty extra leaves the input as set up by the superclass.
        final String text = getIntent().getStringExtra("intent_key_search_txt");
        if (!TextUtils.isEmpty(text)) {
            searchInput.setText(text);
        }
    }

    @Override
    protected void clearHistoryData() {
        clearSearchHistory2(this);
    }

    static class HistoryEntry {
        public String keyword;
        public Long timestamp;
    }

    /**
     * Reading the history also trims storage: entries are sorted newest first, the first ten
     * keywords are returned and every older key is removed. For example, with 12 stored keywords
     * the two oldest are deleted and 10 come back.
     */
    public static ArrayList<String> getSearchHistory(Context context) {
        ArrayList<String> rst = new ArrayList<>();
        SharedPreferences preferences = getHistoryPreferences(context);
        // The unchecked cast relies on every value in this file being a Long, as written by
        // addSearchHistory; any other value type would fail when the timestamps are unboxed in the
        // comparator.
        Map<String, Long> entries = (Map<String, Long>) preferences.getAll();
        if (entries == null || entries.isEmpty()) {
            return rst;
        }

        Set<Map.Entry<String, Long>> entryList = entries.entrySet();

        if (entryList.isEmpty()) {
            return rst;
        }

        ArrayList<HistoryEntry> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entryList) {
            HistoryEntry historyEntry = new HistoryEntry();
            historyEntry.keyword = entry.getKey();
            historyEntry.timestamp = entry.getValue();
            list.add(historyEntry);
        }
        // Sorts by timestamp in descending order, so the most recently searched keyword comes
        // first.
        Collections.sort(list, new Comparator<HistoryEntry>() {
            @Override
            public int compare(HistoryEntry b1, HistoryEntry b2) {
                if (b1.timestamp > b2.timestamp) {
                    return -1;
                } else if (b1.timestamp < b2.timestamp) {
                    return 1;
                }
                return 0;
            }
        });

        // Keep the ten newest keywords and drop the older ones from storage.
        SharedPreferences.Editor editor = preferences.edit();
        for (HistoryEntry historyEntry : list) {
            if (rst.size() < 10) {
                rst.add(historyEntry.keyword);
            } else {
                editor.remove(historyEntry.keyword);
            }
        }
        // commit writes synchronously, and it runs even when there are ten or fewer entries and
        // nothing was removed.
        editor.commit();
        return rst;
    }

    public static void addSearchHistory(Context context, String keyword) {
        SharedPreferences preferences = getHistoryPreferences(context);
        preferences.edit().putLong(keyword, System.currentTimeMillis()).commit();
    }

    public static void clearSearchHistory2(Context context) {
        SharedPreferences preferences = getHistoryPreferences(context);
        // Removes every key in the history file, which empties the list returned by
        // getSearchHistory.
        preferences.edit().clear().commit();
    }

    private static SharedPreferences getHistoryPreferences(Context context) {
        return context.getSharedPreferences("userDeliverySearchHistory", Context.MODE_PRIVATE);
    }
}
