/*
 * Shows the current account's orders for after-sale handling as a paged list, ten per request and
 * newest first, narrowed by a keyword and, in supply-chain builds, by supply-chain flags. Three
 * paths start a load: the first view creation, a keyword submitted through the adapter, and a
 * sticky refresh event from EventBus. Scrolling to the end starts a fourth, which appends the next
 * page. The fields offset, loading and totalCount are shared by all four. The response callback
 * reads loading to decide whether a page replaces the list or is appended to it.
 */
package account.fragments;

import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.R;
import app.account.AccountApiClient;
import app.account.adapters.AfterSaleOrderAdapter;
import app.util.AccountManager;

import com.ixdelin.mobile.module.account.activities.AfterSaleActivity;
import com.ixdelin.mobile.module.account.models.Order;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterSaleOrderFragment extends Fragment {
    /**
     * The adapter is handed this same list. Each response changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<Order> orders = new ArrayList<>();

    private String keyword;
    private TextView emptyView;
    private ProgressBar progressBar;
    private AfterSaleOrderAdapter orderAdapter;
    private String accountId;
    /**
     * Start index sent with the next request. After each non-null page it is set to orders.size(),
     * so a list of 20 orders asks for the page starting at 20.
     */
    private int offset;
    /**
     * True only while a scroll-triggered page is in flight. It blocks further scroll loads, and it
     * tells onSuccess to append rather than replace.
     */
    private boolean loading;
    /**
     * Server-side total, taken from the first response after a reset while it is still 0. The
     * scroll listener loads more only while this is larger than orders.size().
     */
    private int totalCount;

    private View rootView;
    private Context context;

    /**
     * Only ever set to true here, so the no-more-items toast appears at most once per fragment
     * instance.
     */
    private boolean noMoreShown;

    private boolean supplyChainMode = false;

    /**
     * The keyword is stored under "default_search". onCreateView reads it back with "" as the
     * fallback.
     */
    public static AfterSaleOrderFragment newInstance(String keyword){
        AfterSaleOrderFragment fragment = new AfterSaleOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("default_search", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setup and the first load run once per fragment instance.
        // Later calls return the same view with its list and paging state intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.account_fragment_order_after_sale, container, false);
            keyword = getArguments().getString("default_search", "");
            initOrderViews(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop. Because the subscriber is sticky, a refresh
        // posted while stopped is delivered as soon as registration happens here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Resets paging and reloads from the first page. Since loading is false, the response replaces
     * the list. While a sticky AfterSaleRefresh stays posted, each registration in onStart
     * delivers it again and triggers another reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBusEvent(AMEvent.AfterSaleRefresh accountChange) {
        if (EventBus.getDefault().getStickyEvent(AMEvent.AfterSaleRefresh.class)!= null){
            offset = 0;
            loading = false;
            totalCount = 0;
            loadOrders();
        }
    }

    private void initOrderViews(View rootView) {
        RecyclerView orderList = (RecyclerView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_loading);
        context = getActivity();
        supplyChainMode = context.getResources().getBoolean(R.bool.isSupplyChain);

        // A submitted search replaces the keyword and restarts paging at offset 0 with loading
        // false. The next successful response therefore replaces the list instead of appending.
        orderAdapter = new AfterSaleOrderAdapter(orders, keyword, new AfterSaleOrderAdapter.KeywordListener() {
            @Override
            public void onSubmit(String data) {
                keyword = data;
                offset = 0;
                loading = false;
                totalCount = 0;
                orders.clear();
                loadOrders();
            }
        });
        orderList.setAdapter(orderAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        orderList.setLayoutManager(layoutManager);
        orderList.addItemDecoration(new ItemSpacingDecoration(0, 0, PriceSpanUtils.dpToPx(context, 12), 0));
        orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the end of the list is reached
                if (dy > 0) {
                    if (!loading) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPositions = layoutManager.findFirstVisibleItemPosition();
                        // The end is reached when the first visible position plus the visible row
                        // count covers the item count. For example, 10 items with rows 6 to 9
                        // visible gives 6 + 4 >= 10.
                        if (visibleItemCount + firstVisibleItemPositions >= totalItemCount) {
                            if (totalCount > orders.size()) {
                                MessageUtil.logTrace(" getting more");
                                // The flag is set before the request so further scroll events do
                                // not start a second fetch. It also makes the response append.
                                loading = true;
                                loadOrders();
                            } else if (!noMoreShown){
                                noMoreShown = true;
                                MessageUtil.showToastRes(context, R.string.ama_no_more_item);
                            }
                        }
                    }
                }
            }
        });
        accountId = AccountManager.getInstance().getId(rootView.getContext());
        offset = 0;
        loading = false;
        totalCount = 0;
        // Runs once, on first view creation; later loads come from the search, scroll or event
        // paths.
        if (orders.isEmpty()) {
            loadOrders();
        }
    }


    private void loadOrders() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject extra = new JSONObject();
        try {
            // Both the static activity flag and the build resource must be true. Otherwise the
            // extra filter is an empty JSON object.
            if (AfterSaleActivity.supplyChainOrder && supplyChainMode) {
                extra.put("supplyChainOrderFlag", true);
                extra.put("supplyChainChildOrderFlag", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extra JSON is URL-encoded with ':' left unescaped and sent along with offset, page
        // size 10, descending createdAt order and the keyword.
        AccountApiClient.getInstance().getOrderList(accountId, offset, 10, "-createdAt",
                Uri.encode(extra.toString(), ":"), keyword, new ApiCallbacks.ApiCallback<MaxResponse<Order>>() {
            @Override
            public void onSuccess(MaxResponse<Order> entries) {
                if (totalCount == 0) {
                    totalCount = entries.getCount();
                }
                if (entries.getResults() != null) {
                    // A non-loading response is a first page and replaces the list. A
                    // scroll-triggered one is appended and clears the flag.
                    if (!loading) {
                        orders.clear();
                    } else {
                        loading = false;
                    }
                    orders.addAll(entries.getResults());
                    offset = orders.size();
                    orderAdapter.notifyDataSetChanged();
                }
                progressBar.setVisibility(View.GONE);
                // The empty-state text depends on whether a keyword is set. It only shows when the
                // list has no orders.
                if(TextUtils.isEmpty(keyword)){
                    emptyView.setText(R.string.mall_keyword_empty);
                } else {
                    emptyView.setText(R.string.mall_keyword_no_data);
                }
                if (orders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.logTrace("getOrderList throwable :" + e.getMessage());
                // Clearing the flag lets the next scroll to the end retry. Orders already loaded
                // are kept.
                loading = false;
                progressBar.setVisibility(View.GONE);
                if(TextUtils.isEmpty(keyword)){
                    emptyView.setText(R.string.mall_keyword_empty);
                } else {
                    emptyView.setText(R.string.mall_keyword_no_data);
                }
                if (orders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

}
