/*
 * Shows a toolbar over a list that grows one page at a time as the user reaches its end.
 * loadArticles is the only loader: onCreate makes the first call and the scroll listener makes the
 * rest. The loading and hasMore flags keep at most one request in flight and stop loading after a
 * short page.
 */
package com.ixdelin.mobile.module.cms.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cms.CmsManager;
import app.cms.adapters.CmsRecyclerAdapter;
import app.cms3.CmsBaseActivity;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;

/**
 * The articles of one home area ({@code area}, titled by {@code title}), 15 a page, opened from a
 * home area's "more". Only the one-merchant home ({@code where} "from_bc") names its area; the
 * mall home's "more" gives none, so that list stays empty.
 */
public class CmsAreaContentActivity extends CmsBaseActivity {
    private final ArrayList<Cms> articles = new ArrayList<>();
    private CmsRecyclerAdapter adapter;
    /**
     * True while a request is out; both success and failure reset it.
     */
    private boolean loading;
    /**
     * Starts true so the first page loads, and turns false once a page brings fewer than 15
     * articles.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        setToolbarTitleFromIntent(toolbar, "");
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CmsRecyclerAdapter(this, articles);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false only when the list cannot move further down,
                // that is, when its end is on screen.
                if (!recyclerView.canScrollVertically(1)) {
                    loadArticles();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadArticles();
    }

    void loadArticles() {
        String area = getIntent().getStringExtra("area");
        // Also returns early when the intent is not from the one-merchant home or names no area,
        // so no request is ever sent.
        if (loading || !hasMore || !"from_bc".equals(getIntent().getStringExtra("where")) || area == null) {
            return;
        }
        loading = true;
        // The page index comes from what is already loaded: 0 articles give page 0 and 30 give
        // page 2, provided every earlier page was a full 15.
        CmsManager.getInstance().fetchArticleListBc(area, articles.size() / 15, 15, "-top,priorOrder,-begin,-createdAt", new ApiCallback<MaxResponse<Cms>>() {
            @Override
            public void onSuccess(MaxResponse<Cms> result) {
                loading = false;
                // A full page of 15 means more may follow; 14 articles, an empty list or a null
                // result end paging.
                hasMore = result != null && result.getResults() != null && result.getResults().size() == 15;
                if (result != null && result.getResults() != null) {
                    articles.addAll(result.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                // hasMore is left as it was on failure, so reaching the end again retries the same
                // page.
                loading = false;
                MessageUtil.showErrorToast(CmsAreaContentActivity.this, e);
            }
        });
    }
}
