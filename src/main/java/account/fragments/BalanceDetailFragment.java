/*
 * Shows a paged, pull-to-refresh list of balance entries for the signed-in user and opens a detail
 * screen when a row is tapped. onAttach reads the view type, onCreateView inflates the layout
 * once, and initViews wires the refresh and load-more listeners before starting the first refresh.
 * Both listeners call loadBalanceDetails, which builds a filter from the view type and asks for 15
 * rows starting at loadedCount. Its callback closes the matching spinner and hands the rows to
 * showResults. The refreshing flag and loadedCount together decide whether a response replaces the
 * list or extends it.
 */
package account.fragments;

import app.account.AccountApiClient;
import app.base3.BaseFragment;
import app.util.AccountManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixdelin.mobile.module.account.activities.BalanceInOutDetailActivity;
import com.ixdelin.mobile.module.account.adapters.WithdrawalAdapter;
import com.ixdelin.mobile.module.account.models.BalanceDetail;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;

public class BalanceDetailFragment extends BaseFragment{

    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private Context context;
    private String userId;
    private int viewType = 0;

    private WithdrawalAdapter adapter;

    /**
     * Offset for the next page request; a refresh resets it to 0, and showResults sets it to the
     * number of rows the adapter holds.
     */
    protected int loadedCount = 0;
    /**
     * True from a pull-to-refresh until its response, so the callback knows to clear the old rows
     * and close the refresh spinner rather than the load-more one.
     */
    protected boolean refreshing = false;
    protected boolean noMoreData = false;

    /**
     * Creates the adapter on the first response, then either shows the empty view or appends the
     * page. Example: a first page of 15 rows leaves loadedCount at 15, so the next load-more asks
     * from offset 15; a page of 9 rows sets no-more-data and load-more stops.
     */
    private void showResults (MaxResponse<BalanceDetail> result){
        if (adapter == null) {
            adapter = new WithdrawalAdapter(LayoutRes.item_balance_detail);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    // The tapped row is read from the adapter's current data at position i and
                    // passed as an extra.
                    startActivity(new Intent(context, BalanceInOutDetailActivity.class)
                            .putExtra("intent_key_balance_detail_key", (BalanceDetail) baseQuickAdapter.getData().get(i)));

                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        // The empty view is used only when the response count is 0 and the adapter holds no rows,
        // so an empty later page keeps the rows already shown.
        if (result.getCount() == 0 && adapter.getData().size() == 0) {
            if(emptyView == null) {
                emptyView = LayoutInflater.from(context).inflate(LayoutRes.view_empty, null);
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.setEmptyView(emptyView);
        }else{
            adapter.getData().addAll(result.getResults());
            loadedCount = adapter.getData().size();

            // A page shorter than the request size of 15 means no further rows are expected.
            if (result.getResults().size() < 15){
                refreshLayout.setNoMoreData(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews (View view){
        // context is already set here because onAttach runs before onCreateView calls this method.
        userId = AccountManager.getInstance().getId(context);
        recyclerView  = (RecyclerView) view.findViewById(IdRes.recycler_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(IdRes.refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                refreshing = true;
                // A refresh restarts paging at offset 0, but the existing rows stay visible until
                // a successful response clears them.
                loadedCount = 0;
                loadBalanceDetails(viewType);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                refreshing = false;
                loadBalanceDetails(viewType);
            }
        });
        // The first load goes through the refresh listener, so it follows the same path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    public static BalanceDetailFragment newInstance (int viewType){
        Bundle bundle = new Bundle();
        bundle.putInt("view_type", viewType);
        BalanceDetailFragment fragment = new BalanceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Filters on useType: view type 0 excludes one code with a "$ne" condition, 1 matches one code
     * exactly, and any other value sends an empty filter.
     */
    private void loadBalanceDetails (int viewType){
        JSONObject where = new JSONObject();
        if (viewType == 0) {
            try {
                JSONObject neType = new JSONObject();
                neType.put("$ne", "06");
                where.put("useType", neType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (viewType == 1) {
            try {
                where.put("useType", "02");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AccountApiClient.getInstance().getBalanceDetail(userId, loadedCount, 15, where, new ApiCallbacks.ApiCallback<MaxResponse<com.ixdelin.mobile.module.account.models.BalanceDetail>>() {
            @Override
            public void onSuccess(MaxResponse<BalanceDetail> result) {
                // Old rows are cleared only once the refresh succeeds, so the list stays visible
                // while the request runs.
                if (refreshing) {
                    refreshLayout.finishRefresh(true);
                    refreshing = false;
                    if (adapter != null) {
                        adapter.getData().clear();
                    }
                } else {
                    refreshLayout.finishLoadMore(true);
                }
                if (result != null && result.getResults() != null){
                    showResults(result);
                    if(result.getResults().size()< 15) {
                        noMoreData = true;
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (refreshing) {
                    // The old rows are kept, so the next request continues after them.
                    refreshing = false;
                    loadedCount = adapter == null ? 0 : adapter.getData().size();
                }
                noMoreData = true;
                // Both spinners are finished because the failed request may have been either a
                // refresh or a load-more.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            viewType = getArguments().getInt("view_type");
        }
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance, so a recreated view
        // reuses it without a second autoRefresh.
        if (rootView == null){
            rootView = inflater.inflate(LayoutRes.fragment_balance_detail, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        context = null;
        super.onDestroy();
    }
}
