/*
 * Shows a category's content as a vertical list with pull-to-refresh. When the view is first
 * created, loadData runs either loadSubCategories (if the hasSecondary argument is true) or paged
 * loadProducts. When no subcategories come back, the subcategory path falls through to loading
 * products. Both paths share one loading flag, append to the items list the adapter renders, and
 * end in finishLoading, which resets the flags and toggles the loading and empty views. Scrolling
 * to the bottom loads the next page of 20 until loadedCount reaches totalCount, and a refresh
 * clears the list and starts again from offset zero.
 */
package app.product.detail;

import app.util.MessageUtil;
import app.util.ViewUtils;

import app.adapter3.HomeAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表
 */

public class CategoryProductFragment extends BaseFragment{

    private SwipeRefreshLayout swipeRefresh;//刷新控件
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter adapter;
    private View emptyView;
    private View loadingView;
    private Context context;
    private View rootView;

    /**
     * Backing list handed to the adapter once; loads append to it and refreshList clears it in
     * place, so the adapter always sees the same list object.
     */
    private List<MultiplyItem> items = new ArrayList<>();
    /**
     * Set only by refreshList; while true the centre loading view stays hidden because the swipe
     * spinner already shows progress.
     */
    private boolean refreshing;
    /**
     * Guards against overlapping requests: both load methods return at once while it is true, and
     * only finishLoading clears it.
     */
    private boolean loading = false;
    private boolean hasProducts = false;
    /**
     * Starts from the argument and blocks scroll paging while true; becomes true once
     * subcategories are shown and false once products arrive.
     */
    private boolean hasSecondary = false;
    /**
     * Offset and server total drive paging. For example, with a total of 45, pages load at offsets
     * 0, 20 and 40; after the third page loadedCount is 45, which equals the total, so paging
     * stops and the end item is added.
     */
    private int totalCount;
    private int loadedCount = 0;
    private String categoryId;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static CategoryProductFragment newInstance(String categoryId, boolean hasSecondary){
        CategoryProductFragment fragment =  new CategoryProductFragment();
        Bundle arg = new Bundle();
        arg.putString("categoryID", categoryId);
        arg.putBoolean("hasSecondary", hasSecondary);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            categoryId = getArguments().getString("categoryID");
            hasSecondary = getArguments().getBoolean("hasSecondary");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept, so when the view is created again the same views are reused
        // and initViews and the first load run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.fragment_category_product, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View parent) {
        swipeRefresh = parent.findViewById(IdRes.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(ColorRes.swipe_color_start, ColorRes.swipe_color_middle, ColorRes.swipe_color_end);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        recyclerView = parent.findViewById(IdRes.recycler_view);
        emptyView = parent.findViewById(IdRes.empty_view);
        loadingView = parent.findViewById(IdRes.loading_view);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter(context, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only in product mode when scrolling stops with the last adapter position
                // visible (last visible index + 1 >= item count).
                if (!hasSecondary && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() + 1 >= recyclerView.getLayoutManager().getItemCount()) {
                    if (loadedCount < totalCount) loadProducts();
                }
            }
        });
        loadData();
    }

    private void loadData(){
        if(hasSecondary){
            loadSubCategories();
        }else{
            loadProducts();
        }
    }

    private void loadProducts() {
        if (loading) return;
        loading = true;
        if (!refreshing) loadingView.setVisibility(View.VISIBLE);
        // categoryId must be numeric, or parseInt throws. Each request asks for 20 products
        // starting at loadedCount, with the sort string passed through unchanged.
        MallApi.getInstance().loadPlatProductsByCategory(Integer.parseInt(categoryId),
                CommonLibApp.getInstance().getMallId(), loadedCount, 20, "-prior,priorNumber,priorOrder,-onlineTime", new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
                    @Override
                    public void onSuccess(MaxResponse<Product> response) {
                        // The total is taken from every response, so paging follows the latest
                        // count the server reports.
                        totalCount = response.getCount();
                        List<Product> productList = response.getResults();
                        if (productList != null && productList.size() > 0) {
                            for (Product product : productList) {
                                MultiplyItem item = new MultiplyItem();
                                item.setItemType(2);
                                item.setProduct(product);
                                items.add(item);
                            }
                            loadedCount += productList.size();
                            hasProducts = true;
                            // Clearing hasSecondary here turns on the scroll-to-load listener for
                            // later pages.
                            hasSecondary = false;
                        }
                        // Exact equality is required, and at least one product must have loaded,
                        // so an empty category gets no end item.
                        if (hasProducts && (totalCount == loadedCount)) {
                            addEndItemDelayed();
                        }
                        adapter.notifyDataSetChanged();
                        finishLoading();
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        MessageUtil.showErrorToast(getContext(), ex);
                        finishLoading();
                    }
                });
    }

    private void loadSubCategories() {
        if (loading) return;
        loading = true;
        if (!refreshing) loadingView.setVisibility(View.VISIBLE);
        CommonApiManager.getInstance().getSecondCategory(categoryId,
                new ApiCallbacks.ApiCallback<SecondCategory>() {
                    @Override
                    public void onSuccess(SecondCategory secondCategory) {
                        // With children present, a type 7 item and a type 1 item carrying the
                        // children are added, and no products are requested.
                        if (secondCategory != null && secondCategory.getChildren() != null
                                && secondCategory.getChildren().size() > 0) {
                            MultiplyItem categoryListItem = new MultiplyItem();
                            categoryListItem.setItemType(7);
                            items.add(categoryListItem);

                            MultiplyItem categoryItem = new MultiplyItem();
                            categoryItem.setItemType(1);
                            categoryItem.setChildren(secondCategory.getChildren());
                            items.add(categoryItem);
                            hasSecondary = true;

                            adapter.notifyDataSetChanged();
                            finishLoading();
                        } else {
                            // finishLoading must run before loadProducts, because loadProducts
                            // returns immediately while loading is still true.
                            finishLoading();
                            loadProducts();
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        MessageUtil.showErrorToast(getContext(), ex);
                        finishLoading();
                    }
                }
        );
    }

    /**
     * Called on every success and failure path. It resets both flags, stops the spinner and shows
     * the empty view only when nothing has been added.
     */
    private void finishLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        refreshing = false;
        swipeRefresh.setRefreshing(false);
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // 全部加载完标识
    private void addEndItemDelayed() {
        // Waits 600 ms before checking, and appends the marker only when ViewUtils.canScroll
        // reports true for the list.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewUtils.canScroll(recyclerView)) {
                    MultiplyItem endItem = new MultiplyItem();
                    endItem.setItemType(6);
                    items.add(endItem);
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }
        }, 600);
    }

    private void refreshList() {
        // Ignored while any load or refresh is running; the running load's finishLoading then
        // stops the spinner.
        if (refreshing || loading) return;
        refreshing = true;
        items.clear();
        adapter.notifyDataSetChanged();
        // totalCount and hasSecondary are not reset, so loadData branches on whatever hasSecondary
        // earlier loads left behind.
        loadedCount = 0;
        loadData();
    }
}
