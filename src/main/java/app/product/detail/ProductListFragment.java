/*
 * Shows a paged product list for one category id, with sort tabs, an optional tag filter,
 * pull-to-refresh and load-more. initViews requests the first page. Pull, the sort tabs, the tag
 * dialog, applyOrder and the login events all go through reloadProducts, which resets paging and
 * calls loadProducts. Load-more calls loadProducts directly with loadingMore set. loadProducts
 * sends categoryId, selectedTags, offset and sortOrder, and its callback replaces or appends to
 * products before finishLoading clears the busy flags. The loading flag allows one request at a
 * time, and the EventBus subscription lasts from onStart to onStop.
 */
package app.product.detail;

import app.adapter3.ProductAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.PrefsUtil;
import app.util.PriceSpanUtils;
import app.util.ProductTagFilterDialog;
import app.util.ViewUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.TagGroup;
import com.ixdelin.mobile.module.common.widget.ArrowSortView;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类下的商品列表
 */
public class ProductListFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private Context context;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private ItemSpacingDecoration linearDecoration, gridDecoration;
    private SmartRefreshLayout refreshLayout;
    /**
     * Passed to ProductAdapter. loadProducts clears it on a fresh load and appends on load-more,
     * and its size becomes the next offset.
     */
    private ArrayList<Product> products = new ArrayList<>();

    private View emptyView;

    /**
     * offset is the number of products already held and is sent as the paging start. It is reset
     * to 0 by reloadProducts.
     */
    private int offset = 0;
    private boolean reloading;
    private boolean refreshing;
    /**
     * loadingMore tells onSuccess to append instead of replace. loading covers the whole request,
     * and refreshing blocks reloadProducts until finishLoading.
     */
    private boolean loadingMore;
    private boolean loading = false;
    private TextView pageIndicator;
    private ImageButton scrollTopButton;
    /**
     * Set from PriceSpanUtils.getScreenHeight. The back-to-top button appears once the list's
     * vertical scroll offset exceeds this value.
     */
    private int scrollThreshold;
    /**
     * The server's total from the last response. Load-more compares products.size() against it.
     */
    private int totalCount;
    private boolean gridMode;
    private int categoryId;

    private String sortOrder;

    private ArrowSortView salesSortView, priceSortView;
    private LinearLayout salesOption, priceOption;
    private View tabBar;

    private TextView defaultSortTab;
    private TextView priceTab;
    private TextView salesTab;

    /**
     * Tags chosen in the filter dialog. The same list object is sent with every request, so the
     * dialog listener refills it in place.
     */
    private ArrayList<String> selectedTags;
    private ProductTagFilterDialog tagDialog;
    private TextView tagFilterButton;

    public static ProductListFragment newInstance(int categoryId) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryID", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        // The inflated root is reused when the view is recreated, so initViews, the tag request
        // and the first page load run only once per fragment.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.fragment_product_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View parent) {
        // Default order, also restored by the default tab. The price and sales tabs compare
        // sortOrder against their own strings to choose the arrow direction.
        sortOrder = "priorOrder,-onlineTime";

        tabBar = parent.findViewById(IdRes.sort_bar);
        defaultSortTab = (TextView) parent.findViewById(IdRes.sort_default);
        priceTab = (TextView) parent.findViewById(IdRes.sort_price);
        salesTab = (TextView) parent.findViewById(IdRes.sort_sales);

        salesSortView = (ArrowSortView) parent.findViewById(IdRes.sales_sort_arrow);
        priceSortView = (ArrowSortView) parent.findViewById(IdRes.price_sort_arrow);
        salesOption = (LinearLayout) parent.findViewById(IdRes.sales_sort_layout);
        priceOption = (LinearLayout) parent.findViewById(IdRes.price_sort_layout);
        defaultSortTab.setOnClickListener(this);
        priceOption.setOnClickListener(this);
        salesOption.setOnClickListener(this);

        if (context.getResources().getBoolean(BoolRes.hide_sales_sort)) {
            salesOption.setVisibility(View.GONE);
        }

        resetSortTabs();
        defaultSortTab.setSelected(true);
        defaultSortTab.setTextColor(context.getResources().getColor(ColorRes.text_selected));

        // A CommonLibApp.layoutStyle of 1 hides the whole sort bar. Any other value shows it.
        if (CommonLibApp.layoutStyle == 1) {
            tabBar.setVisibility(View.GONE);
        } else {
            tabBar.setVisibility(View.VISIBLE);
        }

        recyclerView = (RecyclerView) parent.findViewById(IdRes.recycler_view);
        emptyView = parent.findViewById(IdRes.empty_view);
        adapter = new ProductAdapter(products);
        linearDecoration = new ItemSpacingDecoration(0, 0, 1, 0);
        gridDecoration = new ItemSpacingDecoration(0, 2, 2, 0);

        linearLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager = new GridLayoutManager(context, 2);

        // The stored layout choice picks the starting layout manager and its matching spacing
        // decoration. switchLayoutMode swaps both later.
        gridMode = PrefsUtil.getBoolean(context, "products_layout", "grid", false);
        if (gridMode) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(gridDecoration);
        } else {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(linearDecoration);
        }
        recyclerView.setAdapter(adapter);
        adapter.setWideMode(gridMode);

        // Runs after recyclerView is assigned, because setupListeners attaches a scroll listener
        // to it and looks up its other views from rootView.
        setupListeners();

        // 商品标签查询数据
        selectedTags = new ArrayList<>();
        // The filter button starts hidden and is shown only by loadTagGroups when at least one
        // usable tag group exists.
        tagFilterButton = (TextView) parent.findViewById(IdRes.tag_filter);
        tagFilterButton.setVisibility(View.GONE);
        tagDialog = new ProductTagFilterDialog(getContext(), true, new ProductTagFilterDialog.TagFilterListener() {
            @Override
            public void onTagsSelected(int categoryId, ArrayList<String> tags, int sortId) {
                // The dialog's category and sort values are not used; only the tags are kept. A
                // null tag list clears the filter before the reload.
                selectedTags.clear();
                if (tags != null) {
                    selectedTags.addAll(tags);
                }
                reloadProducts();
            }
        });
        tagDialog.hideCategoryEntry();
        tagFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagDialog.show();
            }
        });
        // Tag groups and the first product page load independently of each other.
        loadTagGroups();
        // 加载商品
        loadProducts();
    }

    private void setupListeners() {
        scrollThreshold = PriceSpanUtils.getScreenHeight(context);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(IdRes.refresh_layout);
        pageIndicator = (TextView) rootView.findViewById(IdRes.page_indicator);
        scrollTopButton = (ImageButton) rootView.findViewById(IdRes.back_to_top);

        pageIndicator.setVisibility(View.GONE);
        scrollTopButton.setVisibility(View.GONE);

        refreshLayout.autoRefresh();
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls whichever layout manager is active, then closes any open header or
                // footer.
                if (gridMode) {
                    gridLayoutManager.scrollToPosition(0);
                } else {
                    linearLayoutManager.scrollToPosition(0);
                }
                refreshLayout.closeHeaderOrFooter();
            }
        });

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadProducts();
            }
        });

        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout layout) {
                // The next page is fetched only while fewer products are held than totalCount.
                // With totalCount 40, holding 30 requests more, and holding 40 marks the end of
                // the data.
                if (products.size() < totalCount) {
                    loadingMore = true;
                    loadProducts();
                } else {
                    layout.setNoMoreData(true);
                    layout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While dragging or settling, the page indicator and load-more are enabled only
                // when ViewUtils.canScroll reports true. When idle, the indicator is hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pageIndicator.setVisibility(View.GONE);
                } else {
                    if (ViewUtils.canScroll(recyclerView)) {
                        pageIndicator.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        pageIndicator.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastPosition;
                if (gridMode) {
                    lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                } else {
                    lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                }
                // findLastVisibleItemPosition gives -1 when nothing is visible, so the indicator
                // and button change only for a real position. The 15 matches the value sent with
                // each request.
                if (lastPosition > -1) {
                    ViewUtils.setPageCountText(pageIndicator, lastPosition, totalCount, 15);

                    if (recyclerView.computeVerticalScrollOffset() - scrollThreshold > 0) {
                        scrollTopButton.setVisibility(View.VISIBLE);
                    } else {
                        scrollTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void reloadProducts() {
        // Ignored while a refresh or any request is running. Otherwise paging returns to the
        // start, and the no-more-data flag is cleared so load-more works again after an earlier
        // end.
        if (!refreshing && !loading) {
            refreshing = true;
            refreshLayout.closeHeaderOrFooter();

            reloading = false;
            totalCount = 0;
            offset = 0;
            loadingMore = false;
            refreshLayout.setNoMoreData(false);
            loadProducts();
        }
    }

    private void finishLoading() {
        loading = false;
        refreshing = false;
        adapter.notifyDataSetChanged();
        if (products.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadProducts() {
        // A call while loading is dropped. loading is cleared again by finishLoading after both
        // success and failure.
        if (loading) {
            return;
        }
        loading = true;

        // Sends the current categoryId, selectedTags and sortOrder, with offset and 15 as the
        // paging values.
        MallApi.getInstance().loadProductsByTags(
                null, String.valueOf(categoryId), selectedTags, null,
                0, offset, 15,
                sortOrder, new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
                    @Override
                    public void onSuccess(MaxResponse<Product> response) {
                        // A fresh load (loadingMore false) ends the refresh and replaces products,
                        // while a load-more ends the footer and appends. For example, 15 results
                        // arriving while 15 are held give 30 products and offset 30.
                        totalCount = response.getCount();
                        if (!loadingMore) {
                            refreshLayout.finishRefresh(true);
                            products.clear();
                        } else {
                            refreshLayout.finishLoadMore(true);
                            loadingMore = false;
                        }
                        // offset moves only when results came back, so an empty page keeps the
                        // previous offset.
                        if (response.getResults() != null && response.getResults().size() > 0) {
                            products.addAll(response.getResults());
                            offset = products.size();
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(Throwable t) {
                        // Both the refresh header and the load-more footer are finished as failed,
                        // because the failure path does not check which one started the request.
                        finishLoading();
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                    }
                });
    }


    /**
     * Puts all three tabs and both arrows back to their unselected look. Each caller then
     * highlights one tab.
     */
    private void resetSortTabs() {
        defaultSortTab.setSelected(false);
        priceTab.setSelected(false);
        salesTab.setSelected(false);
        defaultSortTab.setTextColor(context.getResources().getColor(ColorRes.text_normal));
        priceTab.setTextColor(context.getResources().getColor(ColorRes.text_normal));
        salesTab.setTextColor(context.getResources().getColor(ColorRes.text_normal));
        priceSortView.reset();
        salesSortView.reset();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.sort_default) {
            resetSortTabs();
            defaultSortTab.setSelected(true);
            defaultSortTab.setTextColor(context.getResources().getColor(ColorRes.text_selected));
            sortOrder = "priorOrder,-onlineTime";
            reloadProducts();
        } else if (v.getId() == IdRes.price_sort_layout) {
            resetSortTabs();
            priceTab.setTextColor(context.getResources().getColor(ColorRes.text_selected));
            // The first price tap sorts ascending, a second tap in a row sorts descending, and a
            // third sorts ascending again. Tapping another tab in between restarts the cycle,
            // because sortOrder no longer matches.
            if (sortOrder.equals("+currentPrice,priorOrder")) {
                sortOrder = "-currentPrice,priorOrder";
                priceSortView.showDown();
            } else {
                sortOrder = "+currentPrice,priorOrder";
                priceSortView.showUp();
            }
            priceTab.setSelected(true);
            reloadProducts();
        } else if (v.getId() == IdRes.sales_sort_layout) {
            resetSortTabs();
            salesTab.setTextColor(context.getResources().getColor(ColorRes.text_selected));
            // Sales starts descending on the first tap and flips to ascending on the next tap in a
            // row.
            if (sortOrder.equals("-totalSale,priorOrder")) {
                sortOrder = "+totalSale,priorOrder";
                salesSortView.showUp();
            } else {
                sortOrder = "-totalSale,priorOrder";
                salesSortView.showDown();
            }
            salesTab.setSelected(true);
            reloadProducts();
        }
    }

    /**
     * Swaps the layout manager and spacing decoration, then sets the adapter again so the list
     * rebinds under the new manager. toggleViewMode flips the adapter's mode from its current
     * state instead of taking gridMode; initViews set that state from the stored preference.
     */
    public void switchLayoutMode(boolean gridMode) {
        refreshLayout.closeHeaderOrFooter();
        this.gridMode = gridMode;

        if (gridMode) {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.removeItemDecoration(linearDecoration);
            recyclerView.addItemDecoration(gridDecoration);
        } else {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.removeItemDecoration(gridDecoration);
            recyclerView.addItemDecoration(linearDecoration);
        }
        recyclerView.setAdapter(adapter);
        adapter.toggleViewMode();
    }

    /**
     * Lets the host set any sort string. It goes through reloadProducts, so it has no effect while
     * a request is running.
     */
    public void applyOrder(String order) {
        this.sortOrder = order;
        reloadProducts();
    }

    /**
     * The last event instance each handler acted on. Comparing by identity keeps one sticky event
     * from reloading again every time onStart registers again.
     */
    private AMEvent.Logined handledLogined;
    private AMEvent.LoginOut handledLoginOut;

    /**
     * 用户登录时重新加载数据
     *
     * @param event Logined
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginedEvent(AMEvent.Logined event) {
        // This is a sticky subscription: an earlier posted event is also delivered when the
        // fragment subscribes, which triggers a reload then too, once per event.
        if (EventBus.getDefault().getStickyEvent(AMEvent.Logined.class) != null && event != handledLogined) {
            handledLogined = event;
            reloadProducts();
        }
    }

    /**
     * 用户退出时重新加载数据
     *
     * @param event LoginOut
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginOutEvent(AMEvent.LoginOut event) {
        // Same guard as for login: reload only when a sticky logout event exists and this instance
        // has not been handled yet.
        if (EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class) != null && event != handledLoginOut) {
            handledLoginOut = event;
            reloadProducts();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits delivery to the started state. A
        // sticky event posted in between is delivered on the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void loadTagGroups() {
        CommonApiManager.getInstance().getProductTagGroups(new ApiCallbacks.ApiCallback<MaxResponse<TagGroup>>() {
            @Override
            public void onSuccess(MaxResponse<TagGroup> tagGroupMaxResponse) {
                ArrayList<TagGroup> showTagGroups = new ArrayList<TagGroup>();
                // Only groups holding at least one tag entity count. The button is shown when any
                // such group exists, and hidden for a null or empty response.
                if (tagGroupMaxResponse != null
                        && tagGroupMaxResponse.getResults() != null
                        && !tagGroupMaxResponse.getResults().isEmpty()) {
                    showTagGroups.clear();
                    for (TagGroup group : tagGroupMaxResponse.getResults()) {
                        // 标签组名下面的标签不应该为空
                        if (group.getProductTagEntities() == null
                                || group.getProductTagEntities().isEmpty()) {
                            continue;
                        }
                        showTagGroups.add(group);
                    }
                    if (showTagGroups.size() > 0) {
                        tagFilterButton.setVisibility(View.VISIBLE);
                    } else {
                        tagFilterButton.setVisibility(View.GONE);
                    }
                } else {
                    tagFilterButton.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the button as it is, which is hidden unless an earlier
            // success showed it.
            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }
}
