/*
 * Shows a category's products as a paged list that can switch between a one-column and a
 * two-column layout. It adds pull-to-refresh, load-more, a sort bar, a tag filter and a
 * scroll-to-top button. Every fetch goes through loadProducts, which reads the shared categoryId,
 * tagNames, pageOffset and sortOrder. reload resets paging first, so the next reply replaces the
 * list; load-more sets loadingMore, so the reply is appended. The loading and refreshing flags
 * allow only one request at a time, and refreshView clears them once a reply or failure arrives.
 * Sort taps, tag selections and sticky login or logout events all end in reload.
 */
package app.category;

import app.adapter.ProductAdapter;
import app.api.ProductApiClient;
import app.base3.BaseFragment;
import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.ResBool;
import app.res2.ResIds;
import app.util.PriceSpanUtils;
import app.util.PrefsUtil;
import app.util.ViewUtils;
import app.util.ProductTagFilterDialog;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductListFragment2 extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private TextView scrollPositionLabel;
    private ImageButton scrollToTopButton;
    private RecyclerView productList;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private ItemSpacingDecoration linearItemDecoration;
    private ItemSpacingDecoration gridItemDecoration;
    private boolean gridMode;
    /**
     * Offset for the next page request; after each non-empty reply it equals products.size().
     */
    private int pageOffset = 0;
    /**
     * True only while a load-more request is pending; it decides whether the reply is appended or
     * replaces the list.
     */
    private boolean loadingMore;
    /**
     * Total reported by the server, compared with products.size() to decide whether more pages
     * remain.
     */
    private int totalCount;
    /**
     * The list the adapter is built from; it is changed in place and the adapter is then notified.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private boolean refreshing;
    /**
     * Stays set for the whole life of any request, whether refresh or load-more.
     */
    private boolean loading = false;
    private View rootView;
    private Context context;
    private ProductAdapter productAdapter;
    private int categoryId;
    /**
     * Server sort expression; the price and sales buttons toggle it between the +/- forms that
     * onClick checks.
     */
    private String sortOrder;
    private View filterBar;
    private TextView defaultSortLabel;
    private TextView priceSortLabel;
    private TextView salesSortLabel;
    private ArrowSortView priceSortView;
    private ArrowSortView salesSortView;
    private LinearLayout priceSortButton;
    private LinearLayout salesSortButton;
    private View emptyView;
    private TextView tagFilterButton;
    private ProductTagFilterDialog tagFilterPopup;
    /**
     * Tag names sent with every product request; an empty list means no tag filter.
     */
    private ArrayList<String> tagNames;
    /**
     * The scroll-to-top button appears once the list's vertical scroll offset exceeds this value.
     */
    private int headerOffset;
    private boolean needsReload;

    public static ProductListFragment2 newInstance(int categoryID) {
        ProductListFragment2 frag = new ProductListFragment2();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryID);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Starts over from the first page. A call made while any request is in flight is dropped, not
     * queued, so a sort or filter change made then takes effect only on a later reload.
     */
    private void reload() {
        if (!refreshing && !loading) {
            refreshing = true;
            refreshLayout.closeHeaderOrFooter();
            needsReload = false;
            // Zeroing totalCount and pageOffset and re-enabling load-more make the next reply
            // count as page one; clearing loadingMore makes that reply replace products.
            totalCount = 0;
            pageOffset = 0;
            loadingMore = false;
            refreshLayout.setNoMoreData(false);
            loadProducts();
        }
    }

    /**
     * Requests 15 products starting at pageOffset, using the current categoryId, tagNames and
     * sortOrder.
     */
    private void loadProducts() {
        if (loading) {
            return;
        }
        loading = true;
        ProductApiClient.getInstance().getProductListByTags(categoryId, tagNames, pageOffset, 15, sortOrder, new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> response) {
                totalCount = response.getCount();
                // Example: with 15 shown, load-more sets loadingMore and requests offset 15; the
                // next 15 are appended and pageOffset becomes 30.
                if (!loadingMore) {
                    refreshLayout.finishRefresh(true);
                    products.clear();
                } else {
                    refreshLayout.finishLoadMore(true);
                    loadingMore = false;
                }
                // A null or empty page leaves pageOffset unchanged, so the next load-more asks for
                // the same offset again.
                if (response.getResults() != null && response.getResults().size() > 0) {
                    products.addAll(response.getResults());
                    pageOffset = products.size();
                }

                refreshView();
            }

            @Override
            public void onFail(Throwable e) {
                // The list keeps its current content; finishing both refresh and load-more as
                // failed stops whichever indicator is running.
                refreshView();
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }


    /**
     * Runs at the end of every reply, success or failure, so this is where the in-flight flags are
     * released.
     */
    private void refreshView() {
        loading = false;
        refreshing = false;
        productAdapter.notifyDataSetChanged();
        // Example: a refresh that returns zero results clears every row and shows the empty view.
        if (products.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews(View rootView) {
        // Default sort, which the default label also restores; it must be set before the first
        // loadProducts call below.
        sortOrder = "priorOrder,-onlineTime";
        filterBar = rootView.findViewById(IdRes.sort_bar);
        defaultSortLabel = (TextView) rootView.findViewById(IdRes.sort_default);
        priceSortLabel = (TextView) rootView.findViewById(IdRes.sort_price_label);
        salesSortLabel = (TextView) rootView.findViewById(IdRes.sort_sales_label);
        salesSortView = (ArrowSortView) rootView.findViewById(IdRes.sort_sales_arrow);
        priceSortView = (ArrowSortView) rootView.findViewById(IdRes.sort_price_arrow);
        salesSortButton = (LinearLayout) rootView.findViewById(IdRes.sort_sales);
        priceSortButton = (LinearLayout) rootView.findViewById(IdRes.sort_price);

        defaultSortLabel.setOnClickListener(this);
        priceSortButton.setOnClickListener(this);
        salesSortButton.setOnClickListener(this);
        // A boolean resource can hide the sales sort entirely.
        if (context.getResources().getBoolean(ResBool.hide_sales_sort)) {
            salesSortButton.setVisibility(View.GONE);
        }
        // The labels and arrows must be looked up before this call because it touches them;
        // afterwards the default label is marked as the active sort.
        resetSortLabels();
        defaultSortLabel.setSelected(true);
        defaultSortLabel.setTextColor(getResources().getColor(ColorRes.text_selected));
        // In display mode 1 the whole sort bar is hidden.
        if (CommonLibApp.displayMode == 1) {
            filterBar.setVisibility(View.GONE);
        } else {
            filterBar.setVisibility(View.VISIBLE);
        }

        productList = (RecyclerView) rootView.findViewById(IdRes.recycler_view);
        emptyView = rootView.findViewById(IdRes.empty_view);

        productAdapter = new ProductAdapter(products);
        linearItemDecoration = new ItemSpacingDecoration(0, 0, 1, 0);
        gridItemDecoration = new ItemSpacingDecoration(0, 2, 2, 0);
        linearLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager = new GridLayoutManager(context, 2);
        // The saved layout preference, which defaults to the list layout, picks the starting
        // layout manager and its matching spacing decoration.
        gridMode = PrefsUtil.getBoolean(context, "products_layout", "grid", false);
        if (gridMode) {
            productList.setLayoutManager(gridLayoutManager);
            productList.addItemDecoration(gridItemDecoration);
        } else {
            productList.setLayoutManager(linearLayoutManager);
            productList.addItemDecoration(linearItemDecoration);
        }
        productList.setAdapter(productAdapter);
        // The adapter's mode starts equal to gridMode. setGridMode later sets it from its argument.
        productAdapter.setLayoutMode(gridMode);

        // Must run after productList is assigned because it attaches the scroll listener. It also
        // assigns refreshLayout, which reload and the reply handlers use.
        setupListeners();

        // The filter button starts hidden; loadTagGroups shows it only if some group has tags.
        tagNames = new ArrayList<>();
        tagFilterButton = (TextView) rootView.findViewById(IdRes.tag_filter);
        tagFilterButton.setVisibility(View.GONE);
        tagFilterPopup = new ProductTagFilterDialog(getContext(), false, new ProductTagFilterDialog.TagFilterListener() {
            @Override
            public void onTagsSelected(int categoryId, ArrayList<String> tagNames, int commentTag) {
                // The list is refilled in place rather than replaced, so the field the request
                // reads is updated; a null selection clears the filter. The dialog's categoryId
                // and commentTag are not used here.
                ProductListFragment2.this.tagNames.clear();
                if (tagNames != null) {
                    ProductListFragment2.this.tagNames.addAll(tagNames);
                }
                reload();
            }
        });
        tagFilterPopup.hideCategoryEntry();
        tagFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagFilterPopup.show();
            }
        });
        // The product fetch sets loading, so any reload attempted while it is pending is skipped.
        loadTagGroups();
        loadProducts();
    }

    private void setupListeners() {
        headerOffset = PriceSpanUtils.getScreenHeight(context);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(IdRes.refresh_layout);
        scrollPositionLabel = (TextView) rootView.findViewById(IdRes.page_indicator);
        scrollToTopButton = (ImageButton) rootView.findViewById(IdRes.back_to_top);
        scrollPositionLabel.setVisibility(View.GONE);
        scrollToTopButton.setVisibility(View.GONE);
        refreshLayout.autoRefresh();
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls whichever layout manager is active, as tracked by gridMode.
                if (gridMode) {
                    gridLayoutManager.scrollToPosition(0);
                } else {
                    linearLayoutManager.scrollToPosition(0);
                }
                refreshLayout.closeHeaderOrFooter();
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Example: with 30 of 40 loaded, another page is fetched; at 40 of 40 the footer
                // shows that there is no more data.
                if (products.size() < totalCount) {
                    loadingMore = true;
                    loadProducts();
                } else {
                    // every page is loaded
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position label shows only while scrolling. On each non-idle state change,
                // load-more is enabled or disabled according to ViewUtils.canScroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPositionLabel.setVisibility(View.GONE);
                } else {
                    if (ViewUtils.canScroll(recyclerView)) {
                        scrollPositionLabel.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        scrollPositionLabel.setVisibility(View.GONE);
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition;
                if (gridMode) {
                    lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                } else {
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                }
                // -1 means no item is visible, so the label and button are left as they are.
                if (lastVisibleItemPosition > -1) {
                    // Uses the same page size of 15 as the requests.
                    ViewUtils.setPageCountText(scrollPositionLabel, lastVisibleItemPosition, totalCount, 15);
                    // Example: with headerOffset 1920, the button shows at scroll offset 1921 and
                    // hides again at 1920 or less.
                    if (recyclerView.computeVerticalScrollOffset() - headerOffset > 0) {
                        scrollToTopButton.setVisibility(View.VISIBLE);
                    } else {
                        scrollToTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });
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
        // The view is built once and reused when the fragment's view is created again, so the
        // lookups, listeners and first fetch are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(ResIds.fragment_product_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void loadTagGroups() {
        CommonApiManager.getInstance().getTagGroups(new ApiCallbacks.ApiCallback<MaxResponse<TagGroup>>() {
            @Override
            public void onSuccess(MaxResponse<TagGroup> tagGroupMaxResponse) {
                List<TagGroup> tagGroupList = new ArrayList<>();
                // A null, result-less or empty reply hides the filter button.
                if (tagGroupMaxResponse == null || tagGroupMaxResponse.getResults() == null || tagGroupMaxResponse.getResults().isEmpty() == true) {
                    tagFilterButton.setVisibility(View.GONE);
                } else {
                    tagGroupList.clear();
                    // Only groups with at least one tag count, and the button shows if any such
                    // group exists.
                    for (TagGroup tagGroup : tagGroupMaxResponse.getResults()) {
                        if (tagGroup.getProductTagEntities() != null && tagGroup.getProductTagEntities().isEmpty() == false)
                            tagGroupList.add(tagGroup);
                    }
                    if (tagGroupList.size() > 0) {
                        tagFilterButton.setVisibility(View.VISIBLE);
                    } else {
                        tagFilterButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });

    }

    /**
     * Returns all three sort entries to the unselected look; each onClick branch then highlights
     * the entry that was tapped.
     */
    private void resetSortLabels() {
        defaultSortLabel.setSelected(false);
        priceSortLabel.setSelected(false);
        salesSortLabel.setSelected(false);
        defaultSortLabel.setTextColor(getResources().getColor(ColorRes.text_normal));
        priceSortLabel.setTextColor(getResources().getColor(ColorRes.text_normal));
        salesSortLabel.setTextColor(getResources().getColor(ColorRes.text_normal));
        priceSortView.reset();
        salesSortView.reset();
    }

    /**
     * Changes the sort from outside without touching the sort bar's highlight. The reload is
     * skipped while a request is pending.
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        reload();
    }

    /**
     * Last sticky events already acted on, compared by identity so that redelivery is skipped.
     */
    private AMEvent.LoginOut handledLoginOut;
    private AMEvent.Logined handledLogined;

    /**
     * With sticky delivery, registering in onStart hands over the last posted event again. An event
     * already handled is skipped, so each posted event triggers one reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined event) {
        AMEvent.Logined stickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (stickyEvent != null && stickyEvent != handledLogined) {
            handledLogined = stickyEvent;
            reload();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(AMEvent.LoginOut event) {
        // Same de-duplication as onLoginedEvent, applied to the logout event.
        AMEvent.LoginOut stickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class);
        if (stickyEvent != null && stickyEvent != handledLoginOut) {
            handledLoginOut = stickyEvent;
            reload();
        }
    }

    public void setGridMode(boolean isGrid) {
        // Closes any open refresh header or load-more footer before the layout changes.
        refreshLayout.closeHeaderOrFooter();
        gridMode = isGrid;
        if (isGrid) {
            productList.setLayoutManager(gridLayoutManager);
            // Both decorations are removed before one is added back, so exactly one is attached
            // whichever mode was active, and repeated calls do not stack spacing.
            productList.removeItemDecoration(linearItemDecoration);
            productList.removeItemDecoration(gridItemDecoration);
            productList.addItemDecoration(gridItemDecoration);
        } else {
            productList.setLayoutManager(linearLayoutManager);
            productList.removeItemDecoration(gridItemDecoration);
            productList.removeItemDecoration(linearItemDecoration);
            productList.addItemDecoration(linearItemDecoration);
        }
        // Setting the adapter again makes the list rebuild its rows under the new layout manager.
        productList.setAdapter(productAdapter);
        // This sets the adapter's mode from isGrid, so it stays in step with gridMode.
        productAdapter.setLayoutMode(isGrid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.sort_default) {
            resetSortLabels();
            defaultSortLabel.setSelected(true);
            defaultSortLabel.setTextColor(getResources().getColor(ColorRes.text_selected));
            sortOrder = "priorOrder,-onlineTime";
            reload();
        } else if (v.getId() == IdRes.sort_price) {
            resetSortLabels();
            priceSortLabel.setTextColor(getResources().getColor(ColorRes.text_selected));
            // From any other sort, the first tap sorts by price ascending with the up arrow. A
            // second tap sorts descending with the down arrow, and a third tap sorts ascending
            // again.
            if (sortOrder.equals("+currentPrice,priorOrder")) {
                sortOrder = "-currentPrice,priorOrder";
                priceSortView.showDown();
            } else {
                sortOrder = "+currentPrice,priorOrder";
                priceSortView.showUp();
            }
            priceSortLabel.setSelected(true);
            reload();
        } else if (v.getId() == IdRes.sort_sales) {
            resetSortLabels();
            salesSortLabel.setTextColor(getResources().getColor(ColorRes.text_selected));
            // Sales sorts descending on the first tap and flips to ascending on the next.
            if (sortOrder.equals("-totalSale,priorOrder")) {
                sortOrder = "+totalSale,priorOrder";
                salesSortView.showUp();
            } else {
                sortOrder = "-totalSale,priorOrder";
                salesSortView.showDown();
            }
            salesSortLabel.setSelected(true);
            reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from start to stop, so a sticky login or logout event posted while the
        // fragment is stopped is delivered on the next start.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
