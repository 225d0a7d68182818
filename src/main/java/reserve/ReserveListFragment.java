/*
 * Shows a paged list of reserve items under pull-to-refresh. A flag in the fragment arguments
 * picks which of two endpoints supplies the items. newInstance stores the arguments, onAttach
 * reads them back, and onViewCreated starts a refresh. Refresh and load-more both call loadItems
 * with loadedCount as the offset. The shared callback merges each page into reserveItems, which
 * the adapter reads directly, and then finishLoading closes whichever indicator is open and
 * chooses between the empty view and the list. isRefreshing tells the callback whether a page
 * replaces the list or extends it.
 */
package reserve;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.ReserveRequests;
import app.base3.BaseFragment;
import app.res.LayoutIds2;
import app.res.ViewIds;
import app.util.LoadMoreFooterFactory;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import reserve.ui.ReserveItemListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 预定列表的实现页面
 */
public class ReserveListFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDestroy. finishLoading does nothing while it is null, so
     * responses that arrive after destroy touch no views.
     */
    Context context;

    /**
     * Cached so that views are inflated and wired only once per fragment instance.
     */
    View rootView;

    private TextView emptyView;
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;
    private ReserveItemListAdapter adapter;

    private String categoryId;

    private String mallId;

    /**
     * Offset sent with the next request. After a response it equals the number of items held.
     */
    private int loadedCount;

    /**
     * When true, the recommend-area request is used instead of the category request.
     */
    private boolean isBbcCategory;
    private int managementId;
    private int labelId;

    /**
     * True for pull-to-refresh and false for load-more. The callback reads it to decide whether to
     * clear the list first.
     */
    private boolean isRefreshing;

    /**
     * The same list is given to the adapter, so it is changed in place and never replaced.
     */
    private List<ReserveItem> reserveItems = new ArrayList<>();

    /**
     * Sort order sent only with the recommend-area request.
     */
    private String sortRule = "-prior,priorOrder,-onlineTime";

    /**
     * Sends one page request and handles its result in a callback shared by both request paths.
     */
    private void loadItems() {
        ApiCallbacks.ApiCallback<MaxResponse<ReserveItem>> callback = new ApiCallbacks.ApiCallback<MaxResponse<ReserveItem>>() {
            @Override
            public void onSuccess(MaxResponse<ReserveItem> response) {
                // A null or empty page leaves the list untouched on load-more, while a refresh
                // that returns nothing clears the old items.
                if (response.getResults() != null && response.getResults().size() > 0) {
                    if (isRefreshing) {
                        reserveItems.clear();
                    }
                    reserveItems.addAll(response.getResults());
                    loadedCount = reserveItems.size();
                    adapter.notifyDataSetChanged();
                    // Example: with count 25, pages of 10, 10 and 5 bring loadedCount to 25, and
                    // load-more stops.
                    if (loadedCount >= response.getCount()) {
                        //加载完全部商品
                        refreshLayout.setNoMoreData(true);
                    }
                } else if (isRefreshing) {
                    reserveItems.clear();
                    adapter.notifyDataSetChanged();
                }
                finishLoading();
            }

            @Override
            public void onFail(Throwable e) {
                // A failed refresh keeps the old items, so the next load-more continues after them.
                loadedCount = reserveItems.size();
                finishLoading();
            }
        };
        // Category requests send mall, category and offset. Recommend-area requests also send page
        // size 10, an empty string, the sort rule and the label id. Example: with 20 items held,
        // load-more asks from offset 20.
        if (!isBbcCategory) {
            ReserveRequests.getInstance().getReserveItemsByCategory(mallId,
                    categoryId,
                    loadedCount,
                    callback);
        } else {
            ReserveRequests.getInstance().findByRecommendArea(managementId,
                    mallId,
                    loadedCount,
                    10,
                    "",
                    sortRule,
                    labelId,
                    callback);
        }
    }

    /**
     * The argument keys here must match the ones read in onAttach.
     */
    public static ReserveListFragment newInstance(String id, String mallId, boolean isBbcReserveCategory, int managementId, int labelId) {
        ReserveListFragment categoryFragment = new ReserveListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("mall_id", mallId);
        args.putInt("management_id", managementId);
        args.putInt("label_id", labelId);
        args.putBoolean("is_bbc_reserve_category", isBbcReserveCategory);
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById(ViewIds.emptyView);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads reserveItems directly and is wrapped with a load-more footer before
        // being set.
        adapter = new ReserveItemListAdapter(reserveItems, getActivity(),false);
        recyclerView.setAdapter(LoadMoreFooterFactory.createLoadMoreFooter(getActivity(), adapter));

        refreshLayout = (SmartRefreshLayout) view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at offset 0. The old items are cleared only when a page
                // arrives.
                loadedCount = 0;
                isRefreshing = true;
                loadItems();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // loadedCount is kept, so the request continues after the items already held.
                isRefreshing = false;
                loadItems();
            }
        });
    }

    /**
     * Only the indicator that is currently opening gets finished: the footer after load-more, the
     * header after refresh.
     */
    public void finishLoading() {
        if (context == null) {
            return;
        }
        com.scwang.smart.refresh.layout.constant.RefreshState refreshState = refreshLayout.getState();
        if (refreshState.isFooter && refreshState.isOpening) {
            refreshLayout.finishLoadMore();
        } else if (refreshState.isHeader && refreshState.isOpening) {
            refreshLayout.finishRefresh();
        }
        // Runs after both success and failure, so the empty view always matches the list as it
        // stands.
        if (reserveItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (getArguments() != null) {
            categoryId = getArguments().getString("id");
            mallId = getArguments().getString("mall_id");
            // Missing keys fall back to false and 0.
            isBbcCategory = getArguments().getBoolean("is_bbc_reserve_category", false);
            managementId = getArguments().getInt("management_id", 0);
            labelId = getArguments().getInt("label_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again, the cached view is returned without running initViews
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds2.fragmentReserveList, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context != null) {
            this.context = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // autoRefresh opens the header and fires the refresh listener, so the first page loads
        // from offset 0 each time the view is created.
        refreshLayout.autoRefresh();
    }
}
