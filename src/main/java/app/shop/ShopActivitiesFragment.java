/*
 * Lists a shop's activities with pull-to-refresh and loads them through ShopActivitiesPresenter.
 * Once the view is created it starts a refresh, which calls onRefresh, which asks the presenter
 * for the shop's activities. The presenter answers through getActivitySucc, which replaces the
 * adapter's data, or through showErrorMsg; both stop the refresh spinner. ShopTabsFragment creates
 * it through newInstance for its third tab.
 */
package app.shop;

import app.util.PriceSpanUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.business.adapters.shop.ShopActivityMutiAdapter;
import com.ixdelin.mobile.module.business.contract.ShopActivitiesContract;
import com.ixdelin.mobile.module.business.contract.presenter.ShopActivitiesPresenter;
import com.ixdelin.mobile.module.business.models.Area;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class ShopActivitiesFragment extends BaseFragment<ShopActivitiesPresenter> implements ShopActivitiesContract.View, OnLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShopActivityMutiAdapter adapter;
    private String shopId;
    public static ShopActivitiesFragment newInstance(String shopId) {
        ShopActivitiesFragment fragment = new ShopActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.fragmentShopActivities;
    }

    @Override
    protected void initPresenter() {
        presenter = new ShopActivitiesPresenter();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read from the bundle that newInstance built, before onRefresh or the adapter use it.
        shopId = getArguments().getString("shopId");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.getActivities(shopId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on initViews having already set refreshLayout and its listener; the refresh
        // started here is what loads the first data.
        refreshLayout.autoRefresh();
    }

    @Override
    public void getActivitySucc(List<Area> mutiTypes) {
        refreshLayout.finishRefresh();
        // Clears and refills the adapter's own list rather than a field here, so an empty result
        // leaves the list empty.
        adapter.getData().clear();
        adapter.getData().addAll(mutiTypes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorMsg(String msg) {
        super.showErrorMsg(msg);
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) findView(IdRes.activityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds the 8 dp side padding only once, so building the views again on the same
        // RecyclerView does not stack another 8 dp on each side.
        if (recyclerView.getItemDecorationCount() == 0) {
            final int padding = PriceSpanUtils.dpToPx(getContext(), 8);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = padding;
                    outRect.right = padding;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            });
        }
        refreshLayout = (SmartRefreshLayout) findView(IdRes.refreshLayout);
        // Load-more is configured but then disabled, leaving refresh as the way data is loaded.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // The adapter gets the shop id at construction, so it must be created after onAttach has
        // read shopId.
        adapter = new ShopActivityMutiAdapter(shopId);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void getActivityErr() {

    }
}
