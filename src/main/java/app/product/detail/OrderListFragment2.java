/*
 * Lists community orders for one tab of the order screen, where the tab code given to newInstance
 * picks a status filter sent with each paged request. Requests also carry an optional date from a
 * picker and a keyword pushed in by setKeyword; both changes go through refreshLayout.autoRefresh,
 * whose onRefresh calls reload to reset paging before loadOrders. loadOrders shares the loading,
 * loadingMore, pageIndex and totalCount state with the refresh and load-more listeners.
 * loadingMore decides whether results replace or extend the list, and pageIndex advances to the
 * list size. Login state, read on creation, on sticky login events and in onVisibilityChange,
 * picks between a login prompt and loading. Item actions and clicks send a status update for one
 * order and patch it locally on success.
 */
package app.product.detail;

import app.adapter3.OrderAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TimePickerHelper;
import app.util.ViewUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.utils.OrderActionListener;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment2 extends BaseFragment implements OrderActionListener, OrderAdapter.OnItemClickListener2 {

    /**
     * Replaced in onCreateView by the "tab" argument; codes 11 to 17 each select a filter in
     * loadOrders.
     */
    private int tab = 11;
    private LinearLayoutManager layoutManager;
    private OrderAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private boolean loading;
    private boolean loadingMore;
    /**
     * Despite the name this is an item offset: after each success it is set to orders.size(), so
     * 15 then 30.
     */
    private int pageIndex;
    private int totalCount;
    /**
     * Shared with the adapter, which is built on this instance, so it is only cleared and
     * refilled.
     */
    private List<Order> orders = new ArrayList<>();
    private Context context;
    private View rootView;
    private TextView emptyView;
    private String userId;
    private View emptyContainer;
    private View loginView;
    private ImageView dateIcon;
    private TextView dateText;
    private TimePickerHelper datePicker;
    private TextView resetDateView;

    /**
     * Filled by the date picker as yyyy-MM-dd and sent with every request; the keyword comes from
     * setKeyword and is also sent with every request.
     */
    private String date;
    private String keyword;

    /**
     * Called at the end of every response, so it is where the loading flag is released.
     */
    private void updateEmptyState() {
        loading = false;
        if (orders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadOrders() {
        // A running request blocks new ones; onLoadMore finishes its own animation before reaching
        // this guard.
        if (loading) {
            return;
        }
        loading = true;
        JSONObject object = new JSONObject();
        try {
            object.put("hidden", false);
            // each tab filters the orders by its own set of status codes
            switch (tab) {
                // A tab outside 11 to 17 matches no case, so the filter carries only the hidden
                // flag.
                case 11:
                    JSONObject object1 = new JSONObject();
                    object1.put("$ne", 20);
                    object.put("status", object1);
                    break;
                case 12:
                    object.put("status", 1);
                    break;
                case 13:
                    object.put("status", 8);
                    break;
                // For example, tab 14 sends {"hidden":false,"status":{"$in":[2,10]}}.
                case 14:
                    JSONObject object2 = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(2);
                    jsonArray.put(10);
                    object2.put("$in", jsonArray);
                    object.put("status", object2);
                    break;
                case 15:
                    object.put("status", 14);
                    break;
                case 16:
                    JSONObject object3 = new JSONObject();
                    JSONArray jsonArray2 = new JSONArray();
                    jsonArray2.put(4);
                    jsonArray2.put(12);
                    object3.put("$in", jsonArray2);
                    object.put("status", object3);
                    break;
                case 17:
                    JSONObject object4 = new JSONObject();
                    JSONArray jsonArray3 = new JSONArray();
                    jsonArray3.put(3);
                    jsonArray3.put(11);
                    jsonArray3.put(16);
                    object4.put("$in", jsonArray3);
                    object.put("status", object4);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request carries the offset, a page size of 15, the sort key, the encoded filter with
        // ':' left literal, and then date and keyword.
        MallApi.getInstance().loadCommunityOrders(userId,
                pageIndex, 15, "-createdAt", Uri.encode(object.toString(), ":"),
                date,keyword, new ApiCallbacks.ApiCallback<MaxResponse<Order>>() {
                    @Override
                    public void onSuccess(MaxResponse<Order> response) {
                        // Stored before the null check, so the load-more listener compares against
                        // the newest total.
                        totalCount = response.getCount();
                        if (response.getResults() != null) {
                            // A refresh or first load replaces the list. A load-more appends: 15
                            // loaded plus 15 more gives 30, which becomes the next offset.
                            if (!loadingMore) {
                                refreshLayout.finishRefresh(true);
                                orders.clear();
                            } else {
                                refreshLayout.finishLoadMore(true);
                                loadingMore = false;
                            }
                            orders.addAll(response.getResults());
                            pageIndex = orders.size();
                            adapter.notifyDataSetChanged();
                        } else {
                            // No results array: both animations are finished because this branch
                            // does not know which one started, and the list stays as it was.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore(true);
                            loadingMore = false;
                        }
                        updateEmptyState();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // The failure toast appears only when checkNetworkSilently returns true.
                        if (checkNetworkSilently()) {
                            MessageUtil.showToastRes(context, R.string.load_failed);
                        }
                        updateEmptyState();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * Must run after recyclerView is bound, because it adds a scroll listener to it; bindViews
     * calls it after setting up the list.
     */
    private void initRefresh() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (orders.size() < totalCount) {
                    // loadOrders would return early on the loading flag and leave the load-more
                    // indicator running, so it is finished here as failed.
                    if (loading) {
                        refreshLayout.finishLoadMore(false);
                        return;
                    }
                    loadingMore = true;
                    loadOrders();
                } else {
                    // Reached when the list already holds the total; for example, 45 of 45 marks
                    // no more data.
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more is enabled only while ViewUtils.canScroll says the list can scroll
                // further.
                if (ViewUtils.canScroll(recyclerView)) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    private void initViews(View rootView) {
        // Paging starts from zero before the views and listeners that read it are created.
        pageIndex = 0;
        totalCount = 0;
        bindViews(rootView);
        initDatePicker();
    }

    private void checkLoginAndLoad() {
        // Re-read on each call, since login state can change between events.
        userId = AccountManager.getInstance().getId(context);
        if (userId == null || AccountManager.getInstance().needLogin(context)) {
            // Here emptyContainer holds the login layout, so a logged-out user sees the login
            // prompt and an emptied list.
            emptyContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            orders.clear();
            pageIndex = 0;
            adapter.notifyDataSetChanged();
        } else {
            emptyContainer.setVisibility(View.GONE);
            // Loads only when empty, so repeated login events or visibility changes do not refetch
            // a filled list.
            if (orders.isEmpty()) loadOrders();
        }
    }

    private void initDatePicker() {
        // Created once; the picker is reused for later taps.
        if (datePicker == null) {
            datePicker = new TimePickerHelper(context);
            datePicker.setCallback(new TimePickerHelper.OnTimeSelectCallback() {
                @Override
                public void onTimeSelected(Date date) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Stores the picked day, then autoRefresh runs onRefresh, which calls reload
                    // so the list restarts with the new date.
                    OrderListFragment2.this.date = sdf.format(date);
                    refreshLayout.autoRefresh();
                }
            });
        }
    }

    private void bindViews(View rootView) {
        userId = AccountManager.getInstance().getId(context);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        // The field named loginView holds the filter bar (filter_layout), which stays visible.
        loginView = rootView.findViewById(R.id.filter_layout);
        loginView.setVisibility(View.VISIBLE);

        dateIcon = (ImageView) rootView.findViewById(R.id.date_icon);
        dateText = (TextView) rootView.findViewById(R.id.date_text);
        resetDateView = (TextView) rootView.findViewById(R.id.reset_date);
        emptyView.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports item actions and clicks back to this fragment through onItemAction
        // and onItemClick.
        adapter = new OrderAdapter(context, orders);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(
                PriceSpanUtils.dpToPx(context,10),
                PriceSpanUtils.dpToPx(context,10),
                PriceSpanUtils.dpToPx(context,10),0));
        initRefresh();
        emptyContainer = rootView.findViewById(R.id.login_layout);
        emptyContainer.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginNavigator.loginWithVisitorCheck(context);
            }
        });

        // Shared by the date icon and the date text so either one opens the same picker.
        View.OnClickListener pickListener =new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePicker != null) {
                    datePicker.show();
                }
            }
        };

        dateIcon.setOnClickListener(pickListener);
        dateText.setOnClickListener(pickListener);

        resetDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is cleared first so the refresh started next loads without it.
                resetDate();
                refreshLayout.autoRefresh();
            }
        });
    }

    public static OrderListFragment2 newInstance(int tab) {
        Bundle args = new Bundle();
        // onCreateView reads this argument through getArguments(), so instances need to come from
        // this factory.
        args.putInt("tab", tab);
        OrderListFragment2 fragment = new OrderListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    private void reload() {
        // Ignored while a request runs; otherwise it clears paging and the append flag so the
        // response replaces the list.
        if (loading) {
            return;
        }
        pageIndex = 0;
        totalCount = 0;
        loadingMore = false;
        loadOrders();
    }

    /**
     * The keyword is always stored. A refresh starts only once the view exists and no load is
     * running; otherwise the stored keyword is used by the next load.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (refreshLayout!=null) {
            if (loading) {
                return;
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemAction(int position, int action) {
        Order order = orders.get(position);
        // Only action 9 leads to a request, which sets the status to 14; any other action is
        // ignored.
        if (action == 9) {
            updateOrderStatus(order,14);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A plain item click sends the same status-14 update as action 9.
        Order order = orders.get(position);
        updateOrderStatus(order,14);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is cached, so when the pager recreates this page's view the same root
        // is returned and setup and loading are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.om_fragment_order_list2, container, false);
            tab = getArguments().getInt("tab");
            initViews(rootView);
            checkLoginAndLoad();
        }
        return rootView;
    }

    /**
     * The last sticky login and logout event instances handled, compared by identity so that each
     * is acted on once.
     */
    private AMEvent.LoginOut handledLoginOut;
    private AMEvent.Logined handledLogined;

    /**
     * Sticky subscription: it is delivered again on each register in onStart while a LoginOut
     * event remains posted. The handler re-reads the sticky event and acts only if it is still
     * present and not handled yet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(AMEvent.LoginOut loginOut) {
        AMEvent.LoginOut event = EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class);
        if (event != null && event != handledLoginOut) {
            handledLoginOut = event;
            checkLoginAndLoad();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined logined) {
        try {
            // Same pattern as onLoginOutEvent; any exception is printed and not rethrown.
            AMEvent.Logined event = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
            if (event != null && event != handledLogined) {
                handledLogined = event;
                checkLoginAndLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers login and verification events that are still sticky, including ones
        // posted while this fragment was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVerificationEvent(AMEvent.CommunityOrderVerified event) {
        try {
            // This handler has no handled-instance check, so a matching tab reloads each time the
            // sticky event is delivered.
            AMEvent.CommunityOrderVerified order = EventBus.getDefault().getStickyEvent(AMEvent.CommunityOrderVerified.class);
            // only the tabs whose content changes after a verification are reloaded
            if (order != null && (tab == 11 ||
                    tab == 15 || tab == 16)) {
                reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        super.onVisibilityChange(visible);
        // Depends on the toastShown flag from BaseFragment; the list is reloaded only if it is
        // empty and idle.
        if (visible && toastShown) {
            if (orders.isEmpty() && !loading) {
                checkLoginAndLoad();
            }
        }
    }

    /**
     * Callers follow this with autoRefresh, so the next request runs without the picked date.
     */
    private void resetDate() {
        date = "";
    }

    private void updateOrderStatus(Order order, int status) {
        // On success the order is updated in memory and the list redrawn without a refetch; on
        // failure the order stays as it was.
        MallApi.getInstance().updateCommunityOrderStatus(order.getId(),
                status, new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        order.setOrderStatus(status);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Throwable error) {
                    }
                });
    }
}
