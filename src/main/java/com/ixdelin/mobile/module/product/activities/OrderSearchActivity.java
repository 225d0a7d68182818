/*
 * Edits a search keyword and returns it to the calling screen as the "searchResult" extra with
 * RESULT_OK, then finishes. onCreate reads any previous keyword from the same extra before
 * initViews, which uses it to prefill the input and set the clear button's visibility. Searching
 * from the keyboard or by tapping a history tag both go through performSearch, which stores
 * non-empty keywords in SearchHistory. showHistory builds one tappable tag per stored entry, and
 * clearSearchHistory wipes both the store and the tags.
 */
package com.ixdelin.mobile.module.product.activities;

import app.util.MessageUtil;

import app.product.adapter.SearchHistory;

import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.IdRes;
import app.res2.ResIds;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;

import java.util.ArrayList;

public class OrderSearchActivity extends productbase.BaseActivity {

    private EditText searchInput;
    private ImageView clearButton;
    /**
     * Initial keyword from the intent, possibly null. Only initViews reads it.
     */
    private String keyword;
    private LinearLayout historyContainer;
    private AutoNextLineLayout historyTags;


    private void initViews() {
        searchInput = (EditText) findViewById(IdRes.searchInput);
        clearButton = (ImageView) findViewById(IdRes.clearButton);
        historyContainer = (LinearLayout) findViewById(IdRes.historyContainer);
        historyTags = (AutoNextLineLayout) findViewById(IdRes.historyTags);


        // Index 0 is the left compound drawable, so the layout must give the input one. It is
        // tinted with SRC_ATOP and set back on the input.
        Drawable searchIcon = searchInput.getCompoundDrawables()[0];
        searchIcon.setColorFilter(searchInput.getResources().getColor(ColorRes.searchIconTint), PorterDuff.Mode.SRC_ATOP);
        searchInput.setCompoundDrawables(searchIcon, null, null, null);

        // A null or empty keyword gives empty text with the cursor at 0. Otherwise the cursor goes
        // to the end, so a keyword of "tea" puts it at 3.
        searchInput.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
        searchInput.setSelection(TextUtils.isEmpty(keyword) ? 0 : keyword.length());

        // Matches the prefilled text. From then on the TextWatcher below keeps the visibility in
        // step with the text length.
        clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);

        searchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false so the default
                // editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed before searching, so input made only of spaces becomes an empty
                    // keyword.
                    String result = searchInput.getText().toString().trim();
                    performSearch(result);
                    return true;
                } else {
                    return false;
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        showHistory();

    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 执行搜索
     */
    private void performSearch(String keyword) {
        // An empty keyword is not stored, but it is still returned with RESULT_OK. Pressing search
        // on blank input hands the caller "".
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistory.save(this, keyword);
        }
        setResult(RESULT_OK, new Intent().putExtra("searchResult", keyword));
        finish();
    }

    /**
     * 展示搜索历史
     */
    private void showHistory() {
        // Assumes the store returns a list, empty when there is no history, because isEmpty is
        // called on it directly.
        ArrayList<String> historyList = SearchHistory.getAll(this);
        if (historyList.isEmpty()) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            historyTags.setVisibility(View.VISIBLE);
            // Existing tags are removed first, so rebuilding does not duplicate entries.
            historyTags.removeAllViews();
            for (String history : historyList) {
                final TextView tag = new TextView(this);
                tag.setText(history);
                tag.setTextSize(14f);
                tag.setBackgroundResource(DrawableRes.searchHistoryTagBg);
                tag.setTextColor(getResources().getColor(ColorRes.historyTagText));
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the tag's own text, so each listener searches for the entry it was
                        // built with.
                        String keyword = tag.getText().toString();
                        searchInput.setText(keyword);
                        searchInput.setSelection(keyword.length());
                        performSearch(keyword);
                    }
                });
                historyTags.addView(tag);
            }
        }
    }

    /**
     * The View argument is unused. Both containers are hidden and the tags removed, matching the
     * empty state that showHistory would produce.
     */
    public void clearSearchHistory(View view) {
        MessageUtil.logTrace("clearSearchHistory ");
        SearchHistory.clear(this);
        historyTags.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        historyTags.removeAllViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.activityOrderSearch);
        keyword = getIntent().getStringExtra("searchResult");
        initToolbar();
        initViews();
    }
}
