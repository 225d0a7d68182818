/*
 * Shows a paged, pull-to-refresh list of shops fetched from MallApi.loadFavorShops for the area id
 * read from AccountManager, ten per request. The first load and each pull-to-refresh request
 * offset 0 and replace the list. Reaching the bottom while not loading and not at the end requests
 * the page at the current offset and appends it. The fields shops, offset, loading and endReached
 * are shared by the scroll listener, onRefresh and the response callback. That callback updates
 * them, notifies the adapter, sets the empty view and stops the spinner.
 */
package app.product.detail;

import app.util.AccountManager;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter3.ShopListAdapter;
import app.api3.MallApi;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.StringRes;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;

public class BusinessShopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener  {

    private View rootView;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private ShopListAdapter shopAdapter;
    private ArrayList<BusinessShop> shops;
    private boolean footerShown;
    private int offset;
    private String areaId;
    private boolean loading;
    /**
     * refreshRunnable is posted with a 100 ms delay when the views are set up, and each response
     * removes it. A reply that arrives within that delay therefore cancels the spinner before it
     * appears.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override public void run() {
            refreshLayout.setRefreshing(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        context = activity;
        // The tree is inflated once and kept, so a recreated view hierarchy gets the same tree
        // back and initViews does not run again.
        if (rootView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity); // Context of the Activity
            rootView = layoutInflater.inflate(LayoutRes.fragment_business_shop, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Set when a page returns fewer than ten shops or no results. While it is set, reaching the
     * bottom only shows the no-more-data text. onRefresh clears it.
     */
    private boolean endReached = false;

    private void initViews(final View rootView) {
        areaId = AccountManager.getInstance().getId(context);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_color_start, ColorRes.refresh_color_middle, ColorRes.refresh_color_end);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(IdRes.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = PriceSpanUtils.dpToPx(context, 4);
                outRect.top = 0;
                outRect.right = PriceSpanUtils.dpToPx(context, 4);
                outRect.bottom = PriceSpanUtils.dpToPx(context, 8);
            }
        });

        emptyView = rootView.findViewById(IdRes.empty_view);

        handler.postDelayed(refreshRunnable, 100);
        // The list is kept across view recreation, so a request is made only when nothing is held.
        // On first creation offset is 0, so the response replaces the list.
        if (shops == null) shops = new ArrayList<>();
        if (shops.isEmpty()) loadShops();

        if (shopAdapter == null) {
            shopAdapter = new ShopListAdapter(shops, context);
        }
        recyclerView.setAdapter(shopAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, so this
                // runs on scroll-state changes at the bottom edge.
                if (!recyclerView.canScrollVertically(1)) {
                    // loading blocks repeat requests. loadShops appends the page because offset is
                    // past the first page.
                    if (!loading && !endReached) {
                        loading = true;
                        refreshLayout.setRefreshing(true);
                        loadShops();
                    } else if (endReached) {
                        footerShown = true;
                        View footerView = rootView.findViewById(IdRes.load_more_text);
                        if (footerView != null) ((TextView) footerView).setText(StringRes.no_more_data);
                    }
                }
            }
        });
    }

    private void updateEmptyView() {
        if (shops.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Offset 0 requests the first page again, and its response replaces the list. loading
        // blocks loading more until that response arrives.
        loading = true;
        endReached = false;
        offset = 0;
        footerShown = false;
        loadShops();
    }

    private void loadShops() {
        // Captured before the request so the callback knows which kind of page it got. After a
        // first page of 10 shops offset is 10 and append is true; after onRefresh offset is 0 and
        // append is false.
        final boolean append = offset > 0;
        MallApi.getInstance().loadFavorShops(areaId, offset, 10, "", new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
            @Override
            public void onSuccess(MaxResponse<BusinessShop> response) {
                // A missing body or result list counts as the end of data. For a first-page
                // request the old shops are dropped so the empty view can show.
                if (response == null || response.getResults() == null) {
                    if (!append) shops.clear();
                    endReached = true;
                    loading = false;
                    shopAdapter.notifyDataSetChanged();
                } else {
                    if (append) shops.addAll(response.getResults());
                    else {
                        shops.clear();
                        shops.addAll(response.getResults());
                    }
                    loading = false;
                    // A short page marks the end. Pages of 10 then 7 give offset 17 and set
                    // endReached, so the next bottom hit only shows the footer text.
                    if (response.getResults().size() < 10) {
                        endReached = true;
                    }
                    // offset is taken from the list size rather than added to, so the next request
                    // starts right after the shops held.
                    offset = shops.size();
                    shopAdapter.notifyDataSetChanged();
                }

                updateEmptyView();
                handler.removeCallbacks(refreshRunnable);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable error) {
                updateEmptyView();
                handler.removeCallbacks(refreshRunnable);
                refreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }
}
