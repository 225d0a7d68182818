/*
 * Shows the products of one category as a paged list of 15 items per request, with pull-to-refresh
 * and load-more driven by a SmartRefreshLayout. The refresh listener resets the offset and marks
 * the load as a refresh, and the load-more listener marks it as an append. Both then call
 * loadProducts, whose callback replaces or extends the product list shared with the adapter. The
 * callback then advances the offset and decides whether more pages exist. The context field is set
 * on attach and cleared on destroy, so responses that arrive afterwards are ignored.
 */
package app.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;
import app.api3.MallApi;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.reserve2.ProductListAdapter;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductFragment extends BaseFragment<BasePresenter> {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Read from the "categoryID" argument in onAttach; while it stays zero or below, loadProducts
     * sends no request, so neither callback runs.
     */
    private int categoryId;
    private View emptyView;
    private View secondaryView;
    /**
     * Doubles as an "alive" flag: both API callbacks return at once when it is null, so a late
     * response after onDestroy touches no views or list.
     */
    private Context context;
    /**
     * Tells the shared callback how to finish: true means a pull-to-refresh whose results replace
     * the list, false means load-more whose results are appended.
     */
    private boolean isRefresh;

    private boolean loading = false;
    private String sortOrder = "-prior,priorNumber,priorOrder,-onlineTime";
    /**
     * Start index of the next page; after each successful response it equals the number of
     * products held, and the refresh listener sets it back to 0.
     */
    private int offset = 0;
    private List<Product> products;
    private ProductListAdapter productAdapter;

    private void loadProducts() {
        if (categoryId > 0) {
            MallApi.getInstance().loadProductsByCategory(
                    categoryId,
                    "",
                    offset,
                    15,
                    sortOrder,
                    true,
                    new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
                        @Override
                        public void onSuccess(MaxResponse<Product> serverResponse) {

                            if (context == null) {
                                return;
                            }

                            if (isRefresh) {
                                products.clear();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }

                            products.addAll(serverResponse.getResults());
                            // Offset follows the list size, so with a server count of 40 the pages
                            // end at 15, 30 and then 40, where 40 >= 40 turns off further
                            // load-more.
                            offset = products.size();
                            if (offset >= serverResponse.getCount()) {
                                refreshLayout.setNoMoreData(true);
                            }
                            // On success the empty view is hidden when items are held and shown
                            // when the list is still empty.
                            if (products.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            productAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(Throwable error) {

                            if (context == null) {
                                return;
                            }

                            // On failure the list is kept as it was; a failed load-more also turns
                            // off further paging, while a failed refresh leaves paging unchanged.
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                                refreshLayout.setNoMoreData(true);
                            }

                            if (products.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            );
        }
    }

    /**
     * The argument key must match the one read in onAttach, which is the only place categoryId is
     * set.
     */
    public static CategoryProductFragment newInstance(int categoryId) {
        CategoryProductFragment fragment = new CategoryProductFragment();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryID");
        }
        this.context = context;
    }

    @Override
    public void onDestroy() {
        if (context != null)
            context = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the header refresh, which fires the listener set in initViews and so issues the
        // first request; refreshLayout must already be assigned by initViews.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initViews(View rootView) {

        refreshLayout = (SmartRefreshLayout) findView(IdRes.idRefreshLayout);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // The offset is reset before the request so the first page is fetched. The old
                // items stay on screen until the success callback clears them.
                offset = 0;
                isRefresh = true;
                loadProducts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                isRefresh = false;
                loadProducts();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(IdRes.idCategoryRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(DrawableRes.listDivider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        emptyView = rootView.findViewById(IdRes.idEmptyView);
        secondaryView = rootView.findViewById(IdRes.idSecondaryView);

        // This list instance is handed to the adapter and mutated in place by the callback, so it
        // must not be replaced by a new list, only cleared and filled.
        products = new ArrayList<>();
        productAdapter = new ProductListAdapter(context, products, 2);
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.fragment_category_product;
    }

    @Override
    protected void initPresenter() {
        presenter = new BasePresenter<>();
    }
}
