/*
 * Abstract base for a search screen. onCreate sets the layout, then initData picks the sort order
 * from sortByPrice, reads the intent extras, wires the toolbar and input, and finds the panels.
 * Subclasses supply the result view, the search itself, history storage and hot keywords. Clearing
 * the input brings back the history and hot-keyword panels. The search action, or a tapped chip,
 * runs doSearch: it resets the paging state, hides the panels and keyboard, then calls
 * performSearch and onSearchExecuted in that order.
 */
package app.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchActivity2 extends BaseActivity {

    /**
     * Read only in initData and initViews, so it must be set before onCreate. It selects the price
     * sort order and hides the history panel.
     */
    protected boolean sortByPrice = false;
    protected String keyword;
    /**
     * Comma-separated sort fields, where "-" or "+" prefixes mark direction. doSearch resets it to
     * the default order.
     */
    protected String sortOrder;
    protected String tag;
    /**
     * searching, loading, page and offset are reset together by doSearch for a fresh result set.
     */
    protected boolean searching;
    protected boolean loading;
    protected int page;
    protected int offset;
    /**
     * Set to ";" in initData and stripped from typed queries before searching.
     */
    protected String separator;
    protected boolean hasResult;
    /**
     * Null means not loaded yet and makes refreshHotKeywords ask the subclass to load. An empty
     * list means there is nothing to show.
     */
    protected List<String> hotKeywords;

    protected EditText searchInput;
    protected ImageView clearButton;
    protected ImageView backIcon;
    protected LinearLayout historyContainer;
    protected RelativeLayout historyLayout;
    protected ImageView historyDeleteIcon;
    protected AutoNextLineLayout historyTags;
    protected TextView hotTitle;
    protected AutoNextLineLayout hotTags;
    protected RelativeLayout contentContainer;
    protected ProgressBar progressBar;

    /**
     * Runs when the input becomes empty, to bring the history and hot panels back after a search
     * hid them.
     */
    private void showPanels() {
        // Show history/hot keywords panels
        historyContainer.setVisibility(View.VISIBLE);
        refreshHistory();
        refreshHotKeywords();
        onPanelsShown();
    }

    protected abstract void onPanelsShown();

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The toolbar, input and panel views are found by id, so this must run after setContentView.
     */
    private void initData() {
        separator = ";";
        if (sortByPrice) {
            sortOrder = "priorOrder,-onlineTime,+currentPrice,-totalSale";
        } else {
            sortOrder = "-prior,priorNumber,priorOrder,-onlineTime";
        }

        keyword = getIntent().getStringExtra("search");
        // A missing "search" extra becomes an empty keyword rather than null.
        if (keyword == null) {
            keyword = "";
        }
        tag = getIntent().getStringExtra("tag");
        initListeners();
        initViews();
    }

    private void initListeners() {
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> SearchActivity2.this.finish());

        // Search input
        searchInput = findViewById(R.id.search_edit_text);
        // Reuses the existing left drawable, which keeps the bounds setCompoundDrawables needs,
        // and tints it grey.
        Drawable leftDrawable = searchInput.getCompoundDrawables()[0];
        leftDrawable.setColorFilter(searchInput.getResources().getColor(
                R.color.material_grey_300), PorterDuff.Mode.SRC_ATOP);
        searchInput.setCompoundDrawables(leftDrawable, null, null, null);

        backIcon = findViewById(R.id.back);

        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(v -> SearchActivity2.this.searchInput.setText(""));

        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled. An empty query is ignored but still
            // consumed. The separator is removed with replaceAll, e.g. "a;b" becomes "ab".
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = SearchActivity2.this.searchInput.getText().toString();
                if (!query.isEmpty()) {
                    query = query.replaceAll(SearchActivity2.this.separator, "");
                    doSearch(query);
                }
                return true;
            }
            return false;
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty keystroke shows the clear button and calls onQueryChanged. An
                // empty field hides the button and shows the panels again.
                if (s.length() > 0) {
                    SearchActivity2.this.clearButton.setVisibility(View.VISIBLE);
                    onQueryChanged(s.toString());
                } else {
                    SearchActivity2.this.clearButton.setVisibility(View.GONE);
                    showPanels();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initViews() {
        historyContainer = findViewById(R.id.history_container);
        historyLayout = findViewById(R.id.history_body);
        historyDeleteIcon = findViewById(R.id.history_delete);
        historyTags = findViewById(R.id.history_tag_list);
        hotTitle = findViewById(R.id.hot_title);
        hotTags = findViewById(R.id.hot_tag_list);
        contentContainer = findViewById(R.id.result_content);
        progressBar = findViewById(R.id.default_loading);
        // The loading spinner starts hidden.
        progressBar.setVisibility(View.GONE);

        // Add content view from subclass
        View contentView = createContentView();
        // A subclass may return null to add no result view. Otherwise the view fills the result
        // container.
        if (contentView != null) {
            contentContainer.addView(contentView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        // Price-sorted mode hides the whole history container, so neither history nor hot keywords
        // are shown.
        if (!sortByPrice) {
            // Show history panels
            refreshHistory();
            refreshHotKeywords();
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    protected abstract View createContentView();

    protected abstract void onQueryChanged(String query);

    protected abstract void performSearch(String query);

    protected abstract void onSearchExecuted();

    protected abstract ArrayList<String> loadSearchHistory();

    protected abstract void loadHotKeywords();

    protected abstract void clearHistoryData();

    /**
     * sortOrder is reset to the default order here even when sortByPrice is true. performSearch
     * runs before onSearchExecuted.
     */
    protected void doSearch(String query) {
        searching = false;
        hasResult = false;
        sortOrder = "-prior,priorNumber,priorOrder,-onlineTime";
        page = 0;
        offset = 0;
        loading = false;
        keyword = query;
        historyContainer.setVisibility(View.GONE);
        hideKeyboard(searchInput);
        performSearch(query);
        onSearchExecuted();
    }

    protected void refreshHistory() {
        // loadSearchHistory must not return null, since isEmpty is called on the result. An empty
        // list hides both history views.
        final ArrayList<String> historyList = loadSearchHistory();
        if (historyList.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            historyTags.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyTags.setVisibility(View.VISIBLE);
            historyTags.removeAllViews();
            for (String s : historyList) {
                final TextView thisTextView = new TextView(this);
                thisTextView.setText(s);
                thisTextView.setTextSize(14.0f);
                thisTextView.setBackgroundResource(R.drawable.bg_chip_default);
                thisTextView.setTextColor(getResources().getColor(R.color.material_grey_800));

                thisTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chip's own text is the query. setText fires the TextWatcher, so
                        // onQueryChanged runs before doSearch. The cursor is moved to the end of
                        // the text.
                        final String query = thisTextView.getText().toString();
                        SearchActivity2.this.searchInput.setText(query);
                        SearchActivity2.this.searchInput.setSelection(query.length());
                        doSearch(query);
                    }
                });
                historyTags.addView(thisTextView);
            }
        }
    }

    protected void refreshHotKeywords() {
        // Hides the hot section and asks the subclass to load. The chips appear on a later call,
        // once hotKeywords holds a list.
        if (hotKeywords == null) {
            hotTitle.setVisibility(View.GONE);
            hotTags.setVisibility(View.GONE);
            loadHotKeywords();
        } else {
            // An empty list changes nothing, so views hidden earlier stay hidden.
            if (!hotKeywords.isEmpty()) {
                hotTitle.setVisibility(View.VISIBLE);
                hotTags.setVisibility(View.VISIBLE);
                hotTags.removeAllViews();
                for (String s : hotKeywords) {
                    final TextView thisTextView = new TextView(this);
                    thisTextView.setText(s);
                    thisTextView.setTextSize(14.0f);
                    thisTextView.setBackgroundResource(R.drawable.bg_chip_default);
                    thisTextView.setTextColor(getResources().getColor(R.color.material_grey_800));

                    thisTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String query = thisTextView.getText().toString();
                            SearchActivity2.this.searchInput.setText(query);
                            SearchActivity2.this.searchInput.setSelection(query.length());
                            doSearch(query);
                        }
                    });
                    hotTags.addView(thisTextView);
                    // At most 100 chips are added. For example, 150 keywords show only the first
                    // 100.
                    if (hotTags.getChildCount() == 100) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The View parameter fits the click-handler signature and is not read. Clears the stored
     * history, then hides and empties its chips.
     */
    public void clearSearchHistory(View view) {
        clearHistoryData();
        historyTags.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        historyTags.removeAllViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initData looks up views by id.
        setContentView(R.layout.search_main_content);
        initData();
    }
}
