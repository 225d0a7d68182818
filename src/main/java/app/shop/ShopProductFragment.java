/*
 * Shows the products of one shop in pages of 15 and lets the user re-sort them and switch between
 * a one-column list and a two-column grid. Sort choices come from the tab buttons through
 * selectTab, or from sticky EventBus events, and each one sets the sort string through
 * setSortOrder. setSortOrder then restarts loading from the first page. loadProducts uses a single
 * callback for both refresh and load-more. The loadingMore flag tells that callback whether to
 * replace or extend the list, and pageIndex, reset by reloadProducts, is the offset of the next
 * request. EventBus delivery is bound to onStart/onStop, and a null context marks the fragment as
 * destroyed for late responses.
 */
package app.shop;

import app.util.AppLog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;
import app.dialog.CommonDialog;
import app.ids.ColorRes;
import app.ids.ImageRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.reserve2.ProductListAdapter;
import app.api3.MallApi;
import com.ixdelin.mobile.module.business.models.ShopEvent;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.widget.ArrowSortView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Product list for one shop, with default, price and sales sort tabs, a list/grid switch, and
 * paged loading of 15 items per request. It listens for its own load-more callback in onLoadMore().
 */
public class ShopProductFragment extends BaseFragment<BasePresenter> implements View.OnClickListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    private ImageView layoutSwitchIcon;
    private LinearLayout sortTabContainer;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from arguments in onAttach and applied once in initViews; later it is overridden by
     * ChangeTab events.
     */
    private boolean showSortTab;
    CommonDialog progressDialog;
    private RecyclerView recyclerView;
    private ProductListAdapter productAdapter;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Server-reported total from the last successful response; reloadProducts sets it to 0, and
     * the list counts as complete once its size reaches this value.
     */
    private int totalCount;
    /**
     * Set by onLoadMore and cleared by reloadProducts or by a successful append; false makes the
     * next success replace the list.
     */
    private boolean loadingMore;
    /**
     * Offset sent with the next request; after each successful response it equals the number of
     * products held, so 15 loaded items make the next page start at 15.
     */
    private int pageIndex;
    private String shopId;
    private TextView tabDefault;
    private TextView tabSales;
    private TextView tabPrice;
    private ArrowSortView priceArrow;
    private ArrowSortView salesArrow;
    private TextView emptyView;
    private ArrayList<Product> products = new ArrayList<>();
    private String sortOrder = "-prior,priorOrder,-onlineTime";
    /**
     * 2 selects the vertical list and 3 the two-column grid; the same code is passed to the
     * adapter's setStyle and read by the item decoration.
     */
    protected int layoutType = 2;
    /**
     * Last price direction: 0 gives ascending (setSortOrder 2), 1 descending (3).
     */
    private int priceSortState = 0;
    /**
     * Last sales direction: 0 gives ascending (setSortOrder 5), 1 descending (4); it starts at 1,
     * so sales first sorts descending.
     */
    private int salesSortState = 1;
    private int defaultSortState = 3;
    /**
     * Tab chosen by the previous selectTab call; a repeated choice flips the direction instead of
     * reusing it.
     */
    private int currentTab = 0;

    /**
     * Type 0 restores the default order; type 1 drives the price ordering through priceArrow and
     * priceSortState, and type 2 the sales ordering through salesArrow and salesSortState. Each
     * path ends in setSortOrder, which reloads.
     */
    private void selectTab(final int type) {
        if (type == 0) {
            resetTabColors();
            setSortOrder(0);
        } else if (type == 1) {
            tabDefault.setTextColor(getResources().getColor(ColorRes.tabTextNormal));
            tabSales.setTextColor(getResources().getColor(ColorRes.tabTextSelected));
            tabPrice.setTextColor(getResources().getColor(ColorRes.tabTextNormal));
            salesArrow.reset();
            // Repeated choice flips the stored direction: with priceSortState 0 a second press
            // shows the down arrow, stores 1 and requests "-price".
            if (currentTab == type) {
                if (priceSortState == 0) {
                    priceArrow.showDown();
                    priceSortState = 1;
                    //倒序
                    setSortOrder(3);
                } else {
                    priceArrow.showUp();
                    priceSortState = 0;
                    //升序
                    setSortOrder(2);
                }
            } else {
                // Coming from another tab, the stored direction is reused without flipping, so
                // returning to price keeps the last price order.
                if (priceSortState == 1) {
                    priceArrow.showDown();
                    //倒序
                    setSortOrder(3);
                } else {
                    priceArrow.showUp();
                    //升序
                    setSortOrder(2);
                }
            }
        } else if (type == 2) {
            tabDefault.setTextColor(getResources().getColor(ColorRes.tabTextNormal));
            tabSales.setTextColor(getResources().getColor(ColorRes.tabTextNormal));
            tabPrice.setTextColor(getResources().getColor(ColorRes.tabTextSelected));
            priceArrow.reset();
            // With the initial salesSortState 1, the first selection gives descending sales (4); a
            // second press stores 0 and switches to ascending (5).
            if (currentTab == type) {
                if (salesSortState == 0) {
                    salesArrow.showDown();
                    salesSortState = 1;
                    //倒序
                    setSortOrder(4);
                } else {
                    salesArrow.showUp();
                    salesSortState = 0;
                    //升序
                    setSortOrder(5);
                }
            } else {
                if (salesSortState == 0) {
                    salesArrow.showUp();
                    //升序
                    setSortOrder(5);
                } else {
                    salesArrow.showDown();
                    //倒序
                    setSortOrder(4);
                }
            }
        }
        // Recorded only after the branch, so the comparisons above see the previously chosen tab.
        currentTab = type;
    }

    private void loadProducts() {

        ApiCallbacks.ApiCallback<MaxResponse<Product>> myCallback = new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> serverResponse) {

                if (context == null) {
                    return;
                }

                // A null response or result list leaves the list and totalCount unchanged. After
                // reloadProducts, totalCount is then 0, so the size check below ends paging.
                if (serverResponse != null && serverResponse.getResults() != null) {
                    totalCount = serverResponse.getCount();
                    if (!loadingMore) {
                        products.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        // The footer is closed only if it is actually open, because a load-more
                        // can also come from a sort change while no footer is showing.
                        com.scwang.smart.refresh.layout.constant.RefreshState state = refreshLayout.getState();
                        if (state.isFooter && state.isOpening) {
                            refreshLayout.finishLoadMore();
                        }
                        loadingMore = false;
                    }

                    products.addAll(serverResponse.getResults());
                    pageIndex = products.size();

                    // The adapter is built on the first successful response around the same
                    // products list; later responses only notify it of the in-place changes.
                    if (productAdapter == null) {

                        productAdapter = new ProductListAdapter(context, products, 2);
                        recyclerView.setAdapter(productAdapter);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                }

                // Example: totalCount 40 with 30 items keeps paging on; after the next page brings
                // the list to 40, the footer shows its no-more-data state.
                if (products.size() >= totalCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                if (products.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                dismissProgressDialog();
            }

            @Override
            public void onFail(Throwable error) {


                // Only the refresh-state reset depends on context; the footer check and the
                // empty-view update below run even after destruction.
                if (context != null) {
                    finishRefresh();
                }

                com.scwang.smart.refresh.layout.constant.RefreshState state = refreshLayout.getState();
                if (state.isFooter && state.isOpening) {
                    refreshLayout.finishLoadMore();
                }

                if (products.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        };

        // pageIndex is the item offset, 15 the page size and sortOrder the string last set by
        // setSortOrder.
        MallApi.getInstance().loadShopProducts(shopId, pageIndex, 15, sortOrder, "", myCallback);
    }

    /**
     * Both argument keys must match those read in onAttach, which casts "shopId" to String without
     * a null check on the arguments.
     */
    public static ShopProductFragment newInstance(String merchantId, boolean showSortTab) {
        ShopProductFragment fragment = new ShopProductFragment();
        Bundle args = new Bundle();
        args.putString("shopId", merchantId);
        args.putBoolean("showSortTab", showSortTab);
        fragment.setArguments(args);
        return fragment;
    }

    private void resetTabColors() {
        tabDefault.setTextColor(getResources().getColor(ColorRes.tabTextSelected));
        tabSales.setTextColor(getResources().getColor(ColorRes.tabTextNormal));
        tabPrice.setTextColor(getResources().getColor(ColorRes.tabTextNormal));
        priceArrow.reset();
        salesArrow.reset();
    }

    /**
     * Resets paging so the next response replaces the list from offset 0; it is reached by
     * pull-to-refresh and by every sort change.
     */
    private void reloadProducts() {
        loadingMore = false;
        pageIndex = 0;
        totalCount = 0;
        loadProducts();
    }

    /**
     * Each manager is created once and reused when switching back and forth; a type other than 2
     * or 3 leaves the current manager in place.
     */
    private void updateLayoutManager(int type) {
        switch (type) {
            case 2:
                if (linearLayoutManager == null) {
                    linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                }
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
            case 3:
                if (gridLayoutManager == null) {
                    gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
                }
                recyclerView.setLayoutManager(gridLayoutManager);
                break;
        }
    }

    /**
     * Maps a sort code to the server's sort string, where a leading minus means descending. It
     * always reloads afterwards, even for a code it does not recognize, in which case the previous
     * order is kept.
     */
    private void setSortOrder(int type) {
        switch (type) {
            case 0:
                //默认
                sortOrder = "-prior,priorOrder,-onlineTime";
                break;
            case 1:
                //距离
                sortOrder = "distance,-prior,priorOrder,-onlineTime";
                break;
            case 2:
                //升序
                sortOrder = "+price,priorOrder";
                break;
            case 3:
                //降序
                sortOrder = "-price,priorOrder";
                break;

            case 4:
                //销量降序
                sortOrder = "-totalSale,priorOrder";
                break;
            case 5:
                //销量升序
                sortOrder = "+totalSale,priorOrder";
                break;
        }
        reloadProducts();
    }

    /**
     * Closes whichever of the footer or header is currently opening, and does nothing if neither
     * is.
     */
    public void finishRefresh() {

        com.scwang.smart.refresh.layout.constant.RefreshState state = refreshLayout.getState();
        if (state.isFooter && state.isOpening) {
            refreshLayout.finishLoadMore();
        } else if (state.isHeader && state.isOpening) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // Sets the flag before the request so the callback appends to the list and closes the
        // footer instead of clearing the list.
        loadingMore = true;
        loadProducts();
    }

    public void dismissProgressDialog() {
        // Dismisses only while the fragment still has a context and the dialog is showing.
        if (progressDialog != null && context != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        shopId = (String) getArguments().get("shopId");
        showSortTab = getArguments().getBoolean("showSortTab");
    }

    /**
     * Sticky, so a ChangeTab posted before registration is still delivered in onStart; without a
     * built sort bar the event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(final ShopEvent.ChangeTab changeTab) {
        AppLog.logEvent();
        if (changeTab != null) {
            if (sortTabContainer == null) {
                return;
            }

            AppLog.logMessage("isvisible-->" + this.isVisible());
            // The decision waits 500 ms and checks visibility at that moment rather than when the
            // event arrived.
            CommonLibApp.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        if (changeTab.position == 0) {
                            sortTabContainer.setVisibility(View.VISIBLE);
                        } else {
                            sortTabContainer.setVisibility(View.GONE);
                        }

                        // The sticky event is removed only when it was applied, so a hidden
                        // fragment gets it again on its next registration.
                        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(changeTab);
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void onClick(View v) {

        // Toggles between list (2) and grid (3). The adapter style is set before the layout
        // manager is swapped and the rows are redrawn, so rebuilt rows use the new style.
        if (v.getId() == IdRes.idLayoutSwitch) {
            //switch layout
            if (layoutType == 2) {
                layoutType = 3;
                layoutSwitchIcon.setImageResource(ImageRes.iconGrid);
            } else {
                layoutType = 2;
                layoutSwitchIcon.setImageResource(ImageRes.iconList);
            }

            productAdapter.setStyle(layoutType);
            updateLayoutManager(layoutType);
            productAdapter.notifyDataSetChanged();
        } else if (v.getId() == IdRes.idDefaultTabButton) {
            selectTab(0);
        } else if (v.getId() == IdRes.idPriceTabButton) {
            selectTab(1);
        } else if (v.getId() == IdRes.idSalesTabButton) {
            selectTab(2);
        }
    }

    @Override
    public void onDestroy() {

        if (context != null)
            context = null;

        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLayoutManagerChange(ShopEvent.LayoutManagerType type) {
        AppLog.logMessage("isVisible-->" + this.isVisible());
        if (type != null) {
            if (!this.isVisible()) return;
            if (layoutType == 2) {
                layoutType = 3;
                layoutSwitchIcon.setImageResource(ImageRes.iconGrid);
            } else {
                layoutType = 2;
                layoutSwitchIcon.setImageResource(ImageRes.iconList);
            }

            productAdapter.setStyle(layoutType);
            updateLayoutManager(layoutType);
            productAdapter.notifyDataSetChanged();

            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(type);
        }
    }

    /**
     * The sort events below only act while visible. Each removes its sticky event before reloading
     * with the matching code: count down 4, count up 5, price down 3, price up 2 and default 0.
     */
    @Subscribe(sticky = true)
    public void onSortByCountDown(ShopEvent.SortByCountDown sortByCountDown) {
        AppLog.logMessage("isVisible-->" + this.isVisible());
        if (sortByCountDown != null) {
            if (!this.isVisible()) return;
            AppLog.logEvent();
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(sortByCountDown);
            setSortOrder(4);
        }
    }

    @Subscribe(sticky = true)
    public void onSortByCountUp(ShopEvent.SortByCountUp sortByCountUp) {
        AppLog.logMessage("isVisible-->" + this.isVisible());
        if (sortByCountUp != null) {
            if (!this.isVisible()) return;
            AppLog.logEvent();
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(sortByCountUp);
            setSortOrder(5);
        }
    }

    @Subscribe(sticky = true)
    public void onSortByPriceDown(ShopEvent.SortByPriceDown sortByPriceDown) {
        AppLog.logMessage("isVisible-->" + this.isVisible());
        if (sortByPriceDown != null) {
            if (!this.isVisible()) return;
            AppLog.logEvent();
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(sortByPriceDown);
            setSortOrder(3);
        }
    }

    @Subscribe(sticky = true)
    public void onSortByPriceUp(ShopEvent.SortByPriceUp sortByPriceUp) {

        AppLog.logMessage("isVisible-->" + this.isVisible());
        if (sortByPriceUp != null) {
            if (!this.isVisible()) return;
            AppLog.logEvent();
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(sortByPriceUp);
            setSortOrder(2);
        }
    }

    /**
     * Default-order event; sets code 0 without touching the tab colours or arrows.
     */
    @Subscribe(sticky = true)
    public void onSortBydef(ShopEvent.SortByDef sortByDef) {
        if (sortByDef != null) {
            if (!this.isVisible()) return;
            AppLog.logEvent();
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(sortByDef);
            setSortOrder(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here makes EventBus redeliver pending sticky events each time the fragment
        // starts.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop means events posted while stopped reach this fragment only if they
        // are sticky.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View rootView) {

        tabDefault = (TextView) findView(IdRes.idTabDefault);
        tabPrice = (TextView) findView(IdRes.idTabPrice);
        tabSales = (TextView) findView(IdRes.idTabSales);

        refreshLayout = (SmartRefreshLayout) findView(IdRes.idRefreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                reloadProducts();
            }
        });

        salesArrow = (ArrowSortView) findView(IdRes.idSalesArrow);
        priceArrow = (ArrowSortView) findView(IdRes.idPriceArrow);

        findView(IdRes.idDefaultTabButton).setOnClickListener(this);
        findView(IdRes.idPriceTabButton).setOnClickListener(this);
        findView(IdRes.idSalesTabButton).setOnClickListener(this);

        recyclerView = (RecyclerView) findView(IdRes.idRecyclerView);

        // Puts 2 px below every item. In grid mode, even adapter positions (the left column) also
        // get 2 px on the right, so positions 0 and 2 have right 2 while 1 and 3 have right 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 2;
                outRect.top = 0;
                outRect.left = 0;

                if (layoutType == 3) {
                    outRect.bottom = 2;
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.right = 2;
                    } else {
                        outRect.right = 0;
                    }
                } else {
                    outRect.right = 0;
                    outRect.left = 0;
                }
            }
        });

        layoutSwitchIcon = (ImageView) findView(IdRes.idLayoutSwitch);
        findView(IdRes.idLayoutSwitch).setOnClickListener(this);
        // Applies the initial list layout before any adapter exists; the adapter is attached later
        // by the first successful response.
        updateLayoutManager(layoutType);
        emptyView = (TextView) findView(IdRes.idEmptyView);

        sortTabContainer = (LinearLayout) findView(IdRes.idSortTabContainer);
        if (showSortTab) {
            sortTabContainer.setVisibility(View.VISIBLE);
        } else {
            sortTabContainer.setVisibility(View.GONE);
        }

        // Resets the tabs and, through setSortOrder, sends a first request. autoRefresh then opens
        // the header, and its listener reloads from offset 0 again.
        selectTab(0);
        //加载商品
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.fragment_shop_product;
    }

    @Override
    protected void initPresenter() {
        presenter = new BasePresenter<>();
    }
}
