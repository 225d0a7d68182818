/*
 * Lists personal messages (source type TYPE_PERSONAL_MESSAGE) one page at a time, with
 * swipe-to-refresh and loading of further pages at the bottom. onCreate stores context and calls
 * setupUi. That builds the toolbar, which marks messages read when the intent carries a positive
 * unread_count, then the views, and ends with the first refreshMessages. refreshMessages resets
 * paging and calls loadMessages, and the scroll listener sets isLoadingMore before calling it to
 * append the next page. The messages list is shared with MessageAdapter, so each callback changes
 * it in place and then calls notifyDataSetChanged.
 */
package com.ixdelin.mobile.module.product.activities;

import app.adapter.MessageAdapter;
import app.util.AccountManager;
import app.util.AppLog;
import app.util.LoginNavigator;
import app.util.MessageUtil;

import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MessageInfo;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderExpressMessageActivity extends productbase.BaseActivity {

    /**
     * Number of messages to show per page
     */
    private final static int COUNT_PER_PAGE = 15;

    /**
     * Sent as the only source value in the query filter, and as the type passed to
     * markMessagesRead.
     */
    private static final int TYPE_PERSONAL_MESSAGE = 4;

    /**
     * Message total reported by the server. Loading more is only requested while messages.size()
     * is below it, and refreshMessages resets it to 0.
     */
    private int totalCount;
    /**
     * Start index of the next page, always set to the number of messages held. For example, after
     * two full pages it is 30.
     */
    private int offset;

    private String userToken;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View loginView;
    private View loggedInView;
    /**
     * Set when a request starts and cleared at the end of the callback for the newest request.
     */
    private boolean loading = false;
    /**
     * Incremented for each request. Each callback compares its captured number with this so it
     * only acts on the newest request.
     */
    private int requestCount;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyView;
    private Context context;
    /**
     * Chooses between appending a page and replacing the list. The scroll listener sets it to true
     * and refreshMessages sets it to false.
     */
    private boolean isLoadingMore;
    private Toolbar toolbar;


    private void setupUi() {
        setupToolbar();
        setupViews();
    }


    private void loadMessages() {
        // A load-more made while a request is in flight is dropped. A refresh starts a new
        // request, and responses to earlier requests are ignored. Both callbacks clear the flag
        // at the end.
        if (loading && isLoadingMore) return;
        loading = true;
        // Captured so that a refresh which clears isLoadingMore before this response arrives does
        // not change how the response is handled.
        final boolean loadingMore = isLoadingMore;
        // For example, a refresh sends request 3, then another pull sends 4. When the response to
        // 3 arrives it fails the check below and is dropped.
        final int request = ++requestCount;
        if (isLoadingMore) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(true);
        }
        CommonApiManager.getInstance().getMessages(COUNT_PER_PAGE, offset, buildSourceFilter(), new ApiCallbacks.ApiCallback<MaxResponse<MessageInfo>>() {

            @Override
            public void onSuccess(MaxResponse<MessageInfo> response) {
                if (request != requestCount) return;
                if (!loadingMore) {
                    refreshLayout.setRefreshing(false);
                    // Refresh path: the server total and the list are replaced. offset is only
                    // advanced when results came back, so an empty refresh keeps the 0 that
                    // refreshMessages set.
                    totalCount = response.getCount();
                    messages.clear();
                    if (response.getResults() != null && !response.getResults().isEmpty()) {
                        messages.addAll(response.getResults());
                        offset = messages.size();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    // An empty page leaves totalCount and offset unchanged, so the next idle
                    // scroll at the bottom asks for the same offset again.
                    if (response.getResults() != null && response.getResults().size() > 0) {
                        totalCount = response.getCount();
                        messages.addAll(response.getResults());
                        offset = messages.size();
                    }
                }
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onFail(Throwable error) {
                if (request != requestCount) return;
                if (!loadingMore) {
                    refreshLayout.setRefreshing(false);
                    messages.clear();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // The error toast only appears when isShowing() reports true. The list state is
                // reset either way.
                if (isShowing()) {
                    MessageUtil.showToastText(context, error.getMessage());
                }
                adapter.notifyDataSetChanged();
                loading = false;
            }
        });
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(ResourceIds.orderExpressMessageTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        // The unread_count extra defaults to 0, and only a positive count sends the mark-read
        // call. A failure of that call is ignored.
        if (getIntent() != null) {
            int unRead_count = getIntent().getIntExtra("unread_count", 0);
            AppLog.log("unread_count-->" + unRead_count);
            if (unRead_count > 0) {
                CommonApiManager.getInstance().markMessagesRead(new int[]{TYPE_PERSONAL_MESSAGE}, new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody model) {
                        AppLog.notifyRead();
                    }

                    @Override
                    public void onFail(Throwable error) {

                    }
                });
            }
        }
    }

    private void setupViews() {
        emptyView = findViewById(IdRes.emptyView);
        refreshLayout = (SwipeRefreshLayout) findViewById(IdRes.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        progressBar = (ProgressBar) findViewById(IdRes.progressBar);
        loginView = findViewById(IdRes.loginLayout);
        loggedInView = findViewById(IdRes.contentLayout);
        progressBar.setIndeterminate(true);

        refreshLayout.setColorSchemeResources(ColorRes.refreshPrimary, ColorRes.refreshSecondary, ColorRes.refreshTertiary);

        // An empty token and a visitor account both get the login prompt. Only a non-visitor with
        // a token sees the message list.
        userToken = AccountManager.getInstance().getSessionToken(context);
        if (TextUtils.isEmpty(userToken)) {
            loginView.setVisibility(View.VISIBLE);
            loggedInView.setVisibility(View.GONE);
        } else if (AccountManager.getInstance().isVisitor(context)) {
            loginView.setVisibility(View.VISIBLE);
            loggedInView.setVisibility(View.GONE);
        } else {
            loginView.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the shared list and the load-more progress bar.
        adapter = new MessageAdapter(context, messages, progressBar);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling stops with the last row visible and the server has
                // more. For example, with 15 items and the last visible index at 14, 14 + 1 >= 15
                // passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (layoutManager.findLastVisibleItemPosition() + 1) >= recyclerView.getLayoutManager().getItemCount() &&
                        messages.size() < totalCount) {
                    isLoadingMore = true;
                    loadMessages();
                }
            }
        });

        loginView.findViewById(IdRes.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.loginWithVisitorCheck(context);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });

        // The first load runs whichever of the login and content views is visible.
        refreshMessages();
    }

    private void refreshMessages() {
        // Clears any earlier empty state and the load-more bar, and resets paging so that
        // loadMessages replaces the list from offset 0.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        isLoadingMore = false;
        offset = 0;
        totalCount = 0;
        loadMessages();
    }

    /**
     * Builds {"valid":true,"source":{"$in":[4]}} and URL-encodes it with ':' left unescaped. If a
     * JSONException is thrown, whatever was built so far is still encoded.
     */
    private String buildSourceFilter() {
        JSONObject object = new JSONObject();
        try {
            object.put("valid", true);

            JSONObject source = new JSONObject();
            JSONArray sources = new JSONArray();
            sources.put(TYPE_PERSONAL_MESSAGE);
            source.put("$in", sources);
            object.put("source", source);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return Uri.encode(object.toString(), ":");
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Reloads each time the screen becomes visible after start, unless the account is a
        // visitor.
        if (isVisible && started) {
            if (!AccountManager.getInstance().isVisitor(context)) {
                refreshMessages();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.activityOrderExpressMessage);
        // Assigned before setupUi, because setupViews passes context to AccountManager and to the
        // adapter.
        context = this;
        setupUi();
    }
}
