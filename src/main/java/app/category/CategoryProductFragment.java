/*
 * Shows the products of one category in a paged, pull-to-refresh list, first offering that
 * category's sub-categories when it is flagged as having them. The view is inflated and wired once
 * per fragment instance, and that setup starts the first load. A load either asks for the
 * sub-categories or for the next page of products. If no sub-categories come back, or that request
 * fails, it falls back to products. Both requests append rows to the one item list the adapter
 * draws from, and share the loading and refreshing flags that stop overlapping requests. Scrolling
 * to the end asks for more products until the server's count is reached; pull-to-refresh clears
 * everything and starts again.
 */
package app.category;

import app.adapter.HomeAdapter2;
import app.api.ProductApiClient;
import app.base3.BaseFragment;
import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.ResIds;
import app.util.MessageUtil;
import app.util.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductFragment extends BaseFragment {

    // Fields
    private String categoryId;
    /**
     * Chooses which request loadData makes. It is set true once sub-categories are shown and false
     * once any product page arrives; while true, the scroll listener does no paging.
     */
    private boolean hasSecondary;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private View progressView;
    private View rootView;
    /**
     * True only during a pull-to-refresh, so the centered progress view stays hidden while the
     * swipe spinner shows instead.
     */
    private boolean refreshing;
    /**
     * Set before each request and cleared in onLoadComplete; any load started while it is true
     * returns at once.
     */
    private boolean loading;
    private LinearLayoutManager layoutManager;
    private HomeAdapter2 adapter;
    /**
     * Product count reported by the last product response; paging stops once offset reaches it.
     */
    private int totalCount;
    /**
     * Number of products fetched so far, sent as the start index of the next page and reset to 0
     * by refresh.
     */
    private int offset;
    /**
     * The adapter is built on this same list, so every change here must be followed by an adapter
     * notify call.
     */
    private List<MultiplyItem> items = new ArrayList<>();
    private Context context;
    private boolean hasProducts = false;

    public static CategoryProductFragment newInstance(String categoryId, boolean hasSecondary) {
        CategoryProductFragment fragment = new CategoryProductFragment();
        Bundle args = new Bundle();
        args.putString("categoryID", categoryId);
        args.putBoolean("hasSecondary", hasSecondary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryID");
            hasSecondary = getArguments().getBoolean("hasSecondary");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept and reused, so initViews and the first load run once per
        // instance even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(ResIds.fragment_category_product, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void loadData() {
        if (hasSecondary) {
            loadSecondaryCategories();
        } else {
            loadProducts();
        }
    }

    private void loadSecondaryCategories() {
        if (loading) {
            return;
        }
        loading = true;
        if (!refreshing) {
            progressView.setVisibility(View.VISIBLE);
        }

        // On success the sub-categories are appended as two rows: a type 7 row with no data, then
        // a type 1 row carrying the children list.
        CommonApiManager.getInstance().getSecondCategory(categoryId,
                new ApiCallbacks.ApiCallback<SecondCategory>() {
                    @Override
                    public void onSuccess(SecondCategory response) {
                        if (response != null && response.getChildren() != null && response.getChildren().size() > 0) {
                            MultiplyItem multiplyItem = new MultiplyItem();
                            multiplyItem.setItemType(7);
                            items.add(multiplyItem);

                            MultiplyItem multiplyItem2 = new MultiplyItem();
                            multiplyItem2.setItemType(1);
                            multiplyItem2.setChildren(response.getChildren());
                            items.add(multiplyItem2);
                            // Marking the list as sub-categories turns off scroll paging, since no
                            // product pages follow.
                            hasSecondary = true;
                            adapter.notifyDataSetChanged();
                            onLoadComplete();
                        } else {
                            // onLoadComplete must run before loadProducts, because it clears
                            // loading, which loadProducts would otherwise see and return early on.
                            onLoadComplete();
                            loadProducts();
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        MessageUtil.showErrorToast(getContext(), throwable);
                        onLoadComplete();
                        loadProducts();
                    }
                });
    }

    private void loadProducts() {
        if (loading) {
            return;
        }
        loading = true;
        if (!refreshing) {
            progressView.setVisibility(View.VISIBLE);
        }
        // categoryId must parse as a decimal int here. Pages hold 20 products and use the sort
        // string as given.
        ProductApiClient.getInstance().getProductListByCategoryId(Integer.parseInt(categoryId),
                offset, 20,
                "priorOrder,-onlineTime", new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
                    @Override
                    public void onSuccess(MaxResponse<Product> response) {

                        totalCount = response.getCount();

                        List<Product> results = response.getResults();
                        if (results != null && results.size() > 0) {
                            for (Product product : results) {
                                MultiplyItem multiplyItem = new MultiplyItem();
                                multiplyItem.setItemType(2);
                                multiplyItem.setProduct(product);
                                items.add(multiplyItem);
                            }
                            // Example: a count of 45 fills in pages of 20, 20 and 5, leaving
                            // offset at 20, 40 and then 45.
                            offset += results.size();
                            hasProducts = true;
                            hasSecondary = false;
                        }

                        // The footer is added only after the last page (offset equal to the count,
                        // 45 in the example) and only once some product has been shown.
                        if (hasProducts && totalCount == offset) {
                            addFooterItem();
                        }

                        adapter.notifyDataSetChanged();
                        onLoadComplete();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        MessageUtil.showErrorToast(getContext(), throwable);
                        onLoadComplete();
                    }
                });
    }

    /**
     * Shared end of every request: it clears both flags and both spinners, and shows the empty
     * view only when no row at all was added.
     */
    private void onLoadComplete() {
        loading = false;
        progressView.setVisibility(View.GONE);
        refreshing = false;
        refreshLayout.setRefreshing(false);
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(IdRes.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_color_start, ColorRes.refresh_color_middle, ColorRes.refresh_color_end);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView = rootView.findViewById(IdRes.product_recycler_view);
        emptyView = rootView.findViewById(IdRes.empty_view);
        progressView = rootView.findViewById(IdRes.progress_bar);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives context, which onCreateView sets before calling this method.
        adapter = new HomeAdapter2(context, items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (hasSecondary) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 rows the last position is 19, and 19 + 1 >= 20 triggers the
                    // next page if offset is below the count.
                    if (lastVisibleItem + 1 >= recyclerView.getLayoutManager().getItemCount() && !hasSecondary) {
                        if (offset < totalCount) {
                            loadProducts();
                        }
                    }
                }
            }
        });
        // The first load starts here, once the views and adapter it touches exist.
        loadData();
    }

    private void refresh() {
        // A refresh during any load is ignored, so a page in flight cannot be added to the list
        // after it has been cleared.
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        // totalCount is not reset here; the next product response overwrites it. After products
        // have loaded, hasSecondary is false, so refresh asks only for products.
        items.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        loadData();
    }

    private void addFooterItem() {
        // After 600 ms, the footer row (type 6) is appended only if ViewUtils.canScroll reports
        // true for the list.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewUtils.canScroll(recyclerView)) {
                    MultiplyItem multiplyItem = new MultiplyItem();
                    multiplyItem.setItemType(6);
                    items.add(multiplyItem);
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }
        }, 600);

    }
}
