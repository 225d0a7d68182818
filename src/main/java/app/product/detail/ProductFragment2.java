/*
 * Builds a mall home screen as one RecyclerView of area cards, first settling on a location or
 * zone and then loading the page for it. onCreateView chooses a layout mode and toolbar variant
 * from resources, wires the list and refresh controls, and then calls requestLocation.
 * requestLocation either reloads directly or runs permission, locating and city lookup before
 * reloading. Content loads only through onRefresh and loadHomeData: either a visual config
 * followed by its area blocks, or a home area followed by a label area, with both paths able to
 * page a bottom product list into the same areaList. The adapter and the item decoration both read
 * areaList, whose index 1 holds the community card when one is inserted. Picker results (request
 * codes 20 and 21), EventBus events and cart callbacks change this shared state and trigger
 * reloads or badge updates.
 */
package app.product.detail;

import app.util.VoucherPopup;

import app.util.AppLog;
import app.util.LoginNavigator;
import app.util.StatusBarUtils;
import app.util.GeoUtils;
import app.util.TitleHelper;
import app.util.CardStyleHelper;
import app.util.UnreadCountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.PermissionHelper;
import app.util.PrefsUtil;
import app.util.AccountManager;
import app.util.DialogHelper;
import app.prefs.DeliveryPrefs;
import app.ids.AttrIds;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.ids.StyleRes;
import app.home.HomeAdapter;
import app.community.CommunityAreaHolder;
import errors.ErrorMessages;
import app.dialog.CommonDialog;
import app.api3.MallApi;
import app.api.HomeAreaRepository;
import app.api.ResultObserver;
import app.base3.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.ChooseCityActivity;
import com.ixdelin.mobile.module.business.activities.PickAddressActivity;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.adapters.DeliveryPointListAdapter;
import com.ixdelin.mobile.module.business.fragments.BusinessFragment;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.BusinessEvent;
import com.ixdelin.mobile.module.business.models.CommunityChooseArea;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.business.models.HomeArea;
import com.ixdelin.mobile.module.business.models.LabelArea;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ReqArea;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.activities.ScannerActivity;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.HPVisualConfigBBC;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.ToolbarAlphaBehavior;
import com.ixdelin.mobile.module.common.widget.ToolbarBgBehavior;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys written by newInstanceWithZone and read back in onCreate; a non-empty zone
     * code makes requestLocation skip location entirely and makes loadVisualConfig ask for that
     * zone's config.
     */
    private static final String KEY_ZONE_CODE_ID = "zoneCodeId";
    private static final String KEY_ZONE_NAME = "zoneName";//指定社区的名字，仅用来显示

    /**
     * Static, so every instance of this fragment shares one city list. loadCityAreas refills it
     * only when a non-empty result arrives, and the city and address pickers receive it before
     * launch.
     */
    private static ArrayList<GeoArea> cityAreas = new ArrayList<>();
    /**
     * Mode ONE comes from the community_mode resource being 1. Mode TWO needs address locating
     * enabled and a map API key. Anything else is NONE, which never locates.
     */
    private static final int LAYOUT_MODE_ONE = 1;
    private static final int LAYOUT_MODE_TWO = 2;
    private static final int LAYOUT_MODE_NONE = 3;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View emptyView;

    private ImageButton cartButton;
    private ImageButton searchButton;
    private Button cartCountView;
    private TextView searchTextView;
    private TextView titleTextView;
    private ImageButton backToTopButton;
    private TextView backToTopLabel;
    private TextView emptyTextView;
    private TextView addressView;
    /**
     * Shared by productAdapter and the item decoration, so index i here is adapter position i;
     * callers mutate it and then notify the adapter themselves.
     */
    private ArrayList<Area> areaList = new ArrayList<Area>();
    private ProductArea productArea;
    private HomeAdapter productAdapter;
    /**
     * Count of products already held in productArea, sent as the offset of the next page request;
     * onRefresh sets it back to 0.
     */
    private int productOffset;
    /**
     * True while a scroll-triggered next page is wanted, so loadProducts appends rather than
     * replaces; the scroll listener also skips new requests while it is set, and every response
     * clears it.
     */
    private boolean appendMode;
    private boolean footerHintShown;
    /**
     * Set once a page returns fewer than 10 products or none, which stops further paging until
     * onRefresh clears it.
     */
    private boolean noMoreData = false;
    private TextView cityNameView;
    private ImageView bannerImage;
    private int layoutMode;
    /**
     * Read from resources in onCreateView before inflation, because toolbar setup and
     * setupAddressEntry branch on it while views are being created.
     */
    private boolean addressMode;
    private View cityContainer;
    private View addressContainer;
    /**
     * Last fix or last picked place; loadCityAreas sends these three values, and picker results
     * and startLocating overwrite them.
     */
    private double latitude, longitude;
    private String adCode;
    /**
     * Running total of vertical scroll in pixels, compared against statusBarHeight to show the
     * back-to-top button.
     */
    private int scrollOffset;
    /**
     * Despite its name, initBackToTopButton stores the screen height here, so the back-to-top
     * button appears only after scrolling more than one screen.
     */
    private int statusBarHeight;
    private Button merchantButton;
    /**
     * Guards loadProducts so only one product page request is in flight; cleared at the end of
     * both callbacks.
     */
    private boolean loadingProducts;
    /**
     * Layout A is the default toolbar used by mode NONE; layout B is the community toolbar shared
     * by modes ONE and TWO.
     */
    private View toolbarLayoutA;
    private View toolbarLayoutB;
    private Toolbar toolbar;
    private View bgView;
    /**
     * Holds the message entry view of whichever toolbar variant setLayoutMode made visible;
     * bottomBarView holds that entry's unread dot, toggled by loadUnreadCount.
     */
    private View searchEntryView;
    private View bottomBarView;
    /**
     * An empty string means no zone was given; onCreate resets both from the arguments, and
     * loadCityAreas or a city pick can replace zoneCodeId later.
     */
    private String zoneName = "";
    private String zoneCodeId = "";
    private Address address;
    private GeoArea selectedGeoArea;
    private Context context;
    private HPVisualConfigBBC visualConfig;
    private ToolbarAlphaBehavior toolbarAlphaBehavior;
    private ToolbarBgBehavior toolbarBgBehavior;

    /**
     * Registered in initViews and removed in onDestroy, so the badge follows cart changes for the
     * fragment's whole life rather than only while visible.
     */
    private CartManager.CartListener cartListener = new CartManager.CartListener() {
        @Override
        public void onCartChanged() {
            refreshCartBadge();
        }
    };

    /**
     * On success the config is stored globally, the background, search entry and sticky header are
     * reapplied from it, and then the blocks decide what loads next. Non-empty blocks go to
     * loadAreaList; otherwise the empty text shows and only the hot-recommend product list may
     * still load. On failure a toast shows and the refresh spinner stops.
     */
    private void loadVisualConfig() {
        ApiCallbacks.ApiCallback<HPVisualConfigBBC> callback = new ApiCallbacks.ApiCallback<HPVisualConfigBBC>() {
            @Override
            public void onSuccess(HPVisualConfigBBC model) {
                visualConfig = model;
                CommonLibApp.getInstance().setVisualConfig(visualConfig);
                CardStyleHelper.applyBackground(bannerImage);
                setupSearchEntry();
                initStickyHeader();
                // With no blocks there are no area cards to request, so the page falls back to the
                // bottom product list or, without it, just ends the refresh.
                if (model.getBlocks() != null && !model.getBlocks().isEmpty()) {
                    loadAreaList();
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    if (CardStyleHelper.hasHotRecommend()) {
                        loadProducts();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(context, e);
                refreshLayout.setRefreshing(false);
            }
        };
        // No zone code means the default config; a zone chosen by argument, city lookup or picker
        // asks for that zone's config instead.
        if (TextUtils.isEmpty(zoneCodeId)) {
            CommonApiManager.getInstance().getVisualConfig(callback);
        } else {
            CommonApiManager.getInstance().getZoneVisualConfig(zoneCodeId, callback);
        }
    }

    /**
     * Requests 10 products of the home_bottom area starting at productOffset. The first non-empty
     * page becomes productArea and is appended as the last card of areaList; later pages either
     * append (scroll paging) or replace its products. Example: first page of 10 sets the offset to
     * 10; a scroll then loads 4 more, which are appended, the offset becomes 14 and noMoreData
     * turns on because 4 is below 10.
     */
    private void loadProducts() {
        if (loadingProducts) {
            return;
        }
        loadingProducts = true;
        MallApi.getInstance().loadProductArea("home_bottom", productOffset, 10, new ApiCallbacks.ApiCallback<ProductArea>() {
            @Override
            public void onSuccess(ProductArea model) {
                // A null model, null list or empty list all count as the end of data, and areaList
                // is left untouched.
                if (model != null && model.getProducts() != null && !model.getProducts().isEmpty()) {
                    if (productArea == null) {
                        productArea = model;
                        areaList.add(productArea);
                        appendMode = false;
                    } else {
                        if (appendMode) {
                            productArea.getProducts().addAll(model.getProducts());
                        } else {
                            productArea.getProducts().clear();
                            productArea.getProducts().addAll(model.getProducts());
                        }
                        appendMode = false;
                    }
                    // A short page means the server had no more; a full page of exactly 10 leaves
                    // paging open, so the next scroll may return an empty page that ends it.
                    if (model.getProducts().size() < 10) {
                        noMoreData = true;
                    }
                    // Taken from the held total rather than adding the page size, so a replace
                    // resets the offset to the replacement's size.
                    productOffset = productArea.getProducts().size();
                    productAdapter.notifyDataSetChanged();
                } else {
                    noMoreData = true;
                }

                refreshLayout.setRefreshing(false);

                // Mode ONE shows the full empty layout, the other modes only the empty text; both
                // are hidden again once any card exists, including cards from earlier requests.
                if (LAYOUT_MODE_ONE == layoutMode) {
                    if (areaList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    if (areaList.isEmpty()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                    }
                }
                loadingProducts = false;
            }

            @Override
            public void onFail(Throwable e) {
                // Clearing appendMode here matters: the scroll listener refuses to page while it
                // is set, so without this a failed page would block any retry until onRefresh.
                productAdapter.notifyDataSetChanged();
                appendMode = false;
                refreshLayout.setRefreshing(false);
                checkNetworkSilently();

                if (LAYOUT_MODE_ONE == layoutMode) {
                    if (areaList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    if (areaList.isEmpty()) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                    }
                }
                loadingProducts = false;
            }
        });
    }

    /**
     * No arguments are set, so onCreate leaves both zone fields empty and the page goes through
     * location handling.
     */
    public static ProductFragment2 newInstance() {
        ProductFragment2 fragment = new ProductFragment2();
        return fragment;
    }

    /**
     * 创建新的实例，指定社区
     */
    public static ProductFragment2 newInstanceWithZone(String zoneCodeId, String zoneName) {
        // The bundle is read in onCreate; with a non-empty zone code requestLocation shows
        // zoneName in cityNameView and reloads without asking for location.
        ProductFragment2 f = new ProductFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ZONE_CODE_ID, zoneCodeId);
        bundle.putString(KEY_ZONE_NAME, zoneName);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Builds one request item per config block, in block order, and fetches all the area cards in
     * one call, positioned by the app-wide LatLng and the zone code when there is one. A result
     * replaces areaList wholesale and gets the community card inserted; an error empties the list.
     * Both outcomes then either page in bottom products or stop the spinner and show the mode's
     * empty view.
     */
    private void loadAreaList() {
        emptyTextView.setVisibility(View.GONE);
        ArrayList<ReqArea.ReqItem> requests = new ArrayList<>();
        for (HPVisualConfigBBC.Block block : visualConfig.getBlocks()) {
            ReqArea.ReqItem item = new ReqArea.ReqItem();
            item.setType(block.getType());
            item.setKey(block.getKey());
            // Only type 4 blocks carry a style; a block with no config gets style 3.
            if (block.getType() == 4) {
                item.setStyle(block.getConfig() != null ? block.getConfig().getAdvStyle() : 3);
            }
            // Panic mode is copied only when the block's config has it set to 1; any other value
            // leaves the request item at its default.
            if (block.getConfig() != null && block.getConfig().getPanicMode() == 1) {
                item.setPanicMode(1);
            }
            requests.add(item);
        }

        ReqArea reqArea = new ReqArea();
        reqArea.setRequestList(requests);
        // Reads the position that startLocating or a picker result last stored globally, not this
        // fragment's latitude and longitude fields.
        reqArea.setLatitude(CommonLibApp.getInstance().getLatLng().latitude);
        reqArea.setLongitude(CommonLibApp.getInstance().getLatLng().longitude);
        if (!TextUtils.isEmpty(zoneCodeId)) {
            reqArea.setZoneCodeId(zoneCodeId);
        }
        HomeAreaRepository.getInstance().loadHomeAreas(reqArea, new ResultObserver<List<Area>>() {
            @Override
            public void handleError(Throwable e) {
                // The old cards are dropped on error so the list does not show stale content for
                // the current zone.
                areaList.clear();
                checkNetworkSilently();
                productAdapter.notifyDataSetChanged();
                if (CardStyleHelper.hasHotRecommend()) {
                    loadProducts();
                } else {
                    refreshLayout.setRefreshing(false);
                    if (areaList.isEmpty()) {
                        if (layoutMode == LAYOUT_MODE_ONE) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void handleResult(List<Area> response) {
                MessageUtil.logTrace("areaList : " + response);
                areaList.clear();
                areaList.addAll(response);
                // Inserted before the notify so the adapter's first pass already includes the
                // community card at index 1.
                insertCommunityArea();
                productAdapter.notifyDataSetChanged();
                if (CardStyleHelper.hasHotRecommend()) {
                    loadProducts();
                } else {
                    refreshLayout.setRefreshing(false);
                    if (areaList.isEmpty()) {
                        if (layoutMode == LAYOUT_MODE_ONE) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs only in the immersive home display: gives the toolbar a top-to-bottom gradient from
     * translucent black to transparent, sets the status bar margin and resets the scroll-driven
     * alpha behavior. onRefresh calls it again so each reload starts with the toolbar in its reset
     * state.
     */
    private void applyToolbarStyle() {
        if (CardStyleHelper.isHomeDisplayEnabled()) {
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0x47000000, 0x00000000});
            // The drawable is fresh, so mutate only guards against shared state if it is later
            // reused.
            gd.mutate();
            toolbar.setBackgroundDrawable(gd);
            int statusBarColor = context.getResources().getColor(ColorRes.status_bar);
            StatusBarUtils.setStatusBarMargin(getActivity(), 0, statusBarColor, toolbar);
            // The cast assumes the toolbar sits directly in a CoordinatorLayout with a
            // ToolbarAlphaBehavior attached; another parent or behavior throws here.
            CoordinatorLayout.LayoutParams toolbarParam = (CoordinatorLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarAlphaBehavior = (ToolbarAlphaBehavior) toolbarParam.getBehavior();
            toolbarAlphaBehavior.reset();
        }
    }

    private void initBackToTopButton() {
        // Uses the screen height as the scroll threshold; see statusBarHeight.
        statusBarHeight = PriceSpanUtils.getScreenHeight(context);
        backToTopLabel = (TextView) rootView.findViewById(IdRes.back_to_top_text);
        backToTopButton = (ImageButton) rootView.findViewById(IdRes.back_to_top);
        backToTopLabel.setVisibility(View.GONE);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
    }

    /**
     * Without a zone, this shows the spinner and then branches on permission. If either location
     * permission is already granted it goes through requestLocationPermission, which confirms it
     * and starts locating. If neither is granted, the answer stored from the last prompt decides:
     * a stored false prompts again, and a stored true skips the prompt, loading city areas in mode
     * ONE or reloading directly otherwise.
     */
    private void requestLocation() {
        if (TextUtils.isEmpty(zoneCodeId)) {
            refreshLayout.setRefreshing(true);
            com.tbruyelle.rxpermissions2.RxPermissions coarsePermission = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            boolean coarseAuthority = coarsePermission.isGranted("android.permission.ACCESS_COARSE_LOCATION");
            com.tbruyelle.rxpermissions2.RxPermissions finePermission = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            boolean fineAuthority = finePermission.isGranted("android.permission.ACCESS_FINE_LOCATION");
            if (coarseAuthority || fineAuthority) {
                requestLocationPermission();
            } else {
                boolean localAuthority = PrefsUtil.getBoolean(context, "", "local_Authority", false);
                if (!localAuthority) {
                    requestLocationPermission();
                } else {
                    // 小区模式
                    if (layoutMode == LAYOUT_MODE_ONE) {
                        loadCityAreas();
                    } else {
                        onRefresh();
                    }
                }
            }
        } else {
            // A zone supplied by argument skips location entirely; the name is only shown.
            cityNameView.setText(zoneName);
            onRefresh();
        }
    }

    /**
     * The immersive layout is used when the home display flag is on; both layouts must provide
     * every id that initViews looks up.
     */
    private void inflateContent(LayoutInflater inflater, ViewGroup container) {
        if (CardStyleHelper.isHomeDisplayEnabled()) {
            rootView = inflater.inflate(ResourceIds.fragment_product_immersive, container, false);
        } else {
            rootView = inflater.inflate(ResourceIds.fragment_product, container, false);
        }

        // requestLocation uses refreshLayout, cityNameView and layoutMode, all assigned inside
        // initViews.
        initViews(rootView);
        // finish view creation first, then requestLocation
        requestLocation();
    }

    /**
     * Binds the list, refresh control, empty views and merchant button, and installs the
     * decoration and scroll paging. initStickyHeader, initBackToTopButton and setupAddressEntry
     * run last because they need productAdapter, rootView and layoutMode already set.
     */
    private void initListAndRefresh(View view) {
        bannerImage = (ImageView) view.findViewById(IdRes.home_background);
        emptyTextView = (TextView) view.findViewById(IdRes.empty_text);
        emptyView = view.findViewById(IdRes.empty_layout);
        merchantButton = (Button) view.findViewById(IdRes.merchant_settle);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_refresh);
        if (CardStyleHelper.isHomeDisplayEnabled()) {
            // In immersive mode the spinner starts 64dp down and ends at five thirds of that, so
            // at density 3 it travels from 192px to 320px and clears the overlaid toolbar.
            int layoutOffset = PriceSpanUtils.dpToPx(context, 64);
            refreshLayout.setProgressViewOffset(false, layoutOffset, layoutOffset * 5 / 3);
        }
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_start, ColorRes.refresh_scheme_center, ColorRes.refresh_scheme_end);
        refreshLayout.setOnRefreshListener(this);
        if (CardStyleHelper.isHomeDisplayEnabled()) {
            int layoutOffset = PriceSpanUtils.dpToPx(context, 64);
            refreshLayout.setProgressViewOffset(false, layoutOffset, layoutOffset * 5 / 3);
        }
        recyclerView = (RecyclerView) view.findViewById(IdRes.recycler_view);
        // The count check keeps spacing from being added twice if this runs again on the same
        // list.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Reads areaList by adapter position, which only works because the adapter was
                    // built over this same list.
                    Area area = areaList.get(parent.getChildAdapterPosition(view));
                    outRect.left = 0;
                    // Index UI style 2 pulls cards up by 3dp for the first item and 6dp for the
                    // rest. Example at density 2 with a 30px separator: first card top is 24px,
                    // later cards 18px.
                    if (CardStyleHelper.getIndexUIStyle2() == 2) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.top = CardStyleHelper.getSeparateHeightPx(area.getConfig()) - PriceSpanUtils.dpToPx(context, 3);
                        } else {
                            outRect.top = CardStyleHelper.getSeparateHeightPx(area.getConfig()) - PriceSpanUtils.dpToPx(context, 6);
                        }
                    } else {
                        outRect.top = CardStyleHelper.getSeparateHeightPx(area.getConfig());
                    }
                    // The special banner layout overrides whatever was set above for the first
                    // card, giving it the separator plus 80dp so it sits below the overlaid
                    // header.
                    if (parent.getChildAdapterPosition(view) == 0 && CardStyleHelper.isSpecialBannerLayout()) {
                        outRect.top = CardStyleHelper.getSeparateHeightPx(area.getConfig()) + PriceSpanUtils.dpToPx(context, 80);
                    }
                    outRect.right = 0;
                    outRect.bottom = 0;
                    // Checked last so it wins: outside visual config mode the top banner and quick
                    // menu rows get no top gap at all.
                    if (!CardStyleHelper.useVisualConfig && ("topBannerResults".equals(area.getRecommendArea())
                            || "quickMenuResults".equals(area.getRecommendArea()))) {
                        //不显示标题
                        outRect.top = 0;
                    }

                }
            });
        }
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        productAdapter = new HomeAdapter(context, areaList);
        recyclerView.setAdapter(productAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) false means the list cannot move further down, that is,
                // the user reached the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loadingProducts) {
                        // While a page is pending nothing happens; once data ends the footer text
                        // switches to the no-more-data message, if the footer is in the layout.
                        if (appendMode || noMoreData) {
                            if (noMoreData) {
                                footerHintShown = true;
                                View loadMoreView = view.findViewById(IdRes.load_more_text);
                                if (loadMoreView != null) {
                                    ((TextView) loadMoreView).setText(StringRes.no_more_data);
                                }
                            }
                        } else {
                            // Visual config pages only when hot recommend is on and a first
                            // product page already exists; the home area path pages on every
                            // bottom hit and shows the spinner.
                            if (CardStyleHelper.useVisualConfig) {
                                if (CardStyleHelper.hasHotRecommend() && productArea != null) {
                                    appendMode = true;
                                    loadProducts();
                                }
                            } else {
                                appendMode = true;
                                refreshLayout.setRefreshing(true);
                                loadProducts();
                            }
                        }
                    }
                }
                // Mode TWO hides the address bar while the list moves and shows it again once
                // scrolling settles.
                if (layoutMode == LAYOUT_MODE_TWO) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        addressView.setVisibility(View.VISIBLE);
                        addressContainer.setVisibility(View.VISIBLE);
                    } else {
                        addressView.setVisibility(View.GONE);
                        addressContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollOffset is a running sum of dy deltas, not a read position. Only
                // scrollToTop resets it; onRefresh leaves it as is.
                scrollOffset += dy;
                // With a 1920px screen the button appears once the summed scroll exceeds 1920px
                // and hides when it drops back to that or below.
                if (scrollOffset - statusBarHeight > 0) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
        // Opens the merchant screen through the app's own scheme and action; any failure to start
        // it, such as no matching activity, is caught and only printed.
        merchantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("ixdelin.action.goto");
                    intent.setData(Uri.parse(context.getString(StringRes.app_scheme) + "://module.account.merchantsettled"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Must follow the adapter creation above, since initStickyHeader hands the header view to
        // productAdapter.
        initStickyHeader();
        initBackToTopButton();
        setupAddressEntry();
    }

    /**
     * Picks the mode from resources and builds the matching toolbar; it runs before
     * initListAndRefresh, so toolbar views such as addressView and cityNameView exist when the
     * list setup uses them.
     */
    private void initToolbarAndLayoutMode(View view) {
        toolbar = (Toolbar) view.findViewById(IdRes.toolbar);
        toolbarLayoutA = toolbar.findViewById(IdRes.toolbar_default);
        toolbarLayoutB = toolbar.findViewById(IdRes.toolbar_community);
        addressView = (TextView) view.findViewById(IdRes.address_text);
        // The community mode resource takes precedence; address locating only counts when a map
        // API key is also present.
        if (context.getResources().getInteger(IntegerRes.community_mode) == LAYOUT_MODE_ONE) {
            layoutMode = LAYOUT_MODE_ONE;
        } else {
            if (context.getResources().getBoolean(BoolRes.address_locate) && GeoUtils.hasAmapApiKey(context)) {
                layoutMode = LAYOUT_MODE_TWO;
            } else {
                layoutMode = LAYOUT_MODE_NONE;
            }
        }
        setLayoutMode(layoutMode);
    }

    /**
     * Binds the community toolbar used by modes ONE and TWO: title, search, scanner, cart and its
     * badge, then the city or address entry. cartCountView is rebound here, so refreshCartBadge
     * updates whichever toolbar was bound last.
     */
    private void initToolbarLayoutOne(View view) {
        ImageButton cameraButton;
        cityNameView = (TextView) toolbar.findViewById(IdRes.city_name);
        cityContainer = view.findViewById(IdRes.city_layout);
        addressContainer = view.findViewById(IdRes.address_layout);
        titleTextView = (TextView) toolbar.findViewById(IdRes.community_title);
        cameraButton = (ImageButton) view.findViewById(IdRes.community_scan);
        searchTextView = (TextView) toolbar.findViewById(IdRes.community_search_text);
        cartButton = (ImageButton) view.findViewById(IdRes.community_cart);
        searchButton = (ImageButton) toolbar.findViewById(IdRes.community_search);
        TitleHelper.applyTitleToView(getActivity(), titleTextView, BoolRes.home_custom_title_enabled, StringRes.home_custom_title, StringRes.home_title);
        setupSearchEntry();
        // The scanner opens with fromWhere set to 1; when scanning is disabled the button is
        // hidden and gets no listener.
        if (!getResources().getBoolean(BoolRes.scan_enabled)) {
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraButton.setVisibility(View.VISIBLE);
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScannerActivity.class);
                    intent.putExtra("fromWhere", 1);
                    startActivity(intent);
                }
            });
        }
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CartActivity.class));
            }
        });
        // Hiding the cart layout and its divider leaves the listener in place; it simply cannot be
        // reached.
        if (context.getResources().getBoolean(BoolRes.cart_hidden)) {
            view.findViewById(IdRes.cart_layout).setVisibility(View.GONE);
            view.findViewById(IdRes.cart_line).setVisibility(View.GONE);
        }
        cartCountView = (Button) view.findViewById(IdRes.community_cart_count);

        if (layoutMode == LAYOUT_MODE_ONE) {
            // Address mode swaps the city name for the address container and shows a supplied zone
            // name there; city mode keeps the city name as a button to the city picker.
            if (addressMode) {
                cityNameView.setVisibility(View.GONE);
                cityContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(zoneName))
                    addressView.setText(zoneName);
            } else {
                cityNameView.setVisibility(View.VISIBLE);
                cityContainer.setVisibility(View.GONE);
                // With a known city list the picker opens with request code 20; with none it
                // reruns permission and locating, which fills the list through loadCityAreas.
                cityNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cityAreas != null && !cityAreas.isEmpty()) {
                            Intent cityIntent = new Intent(context, ChooseCityActivity.class);
                            ChooseCityActivity.setGeoAreas(cityAreas);
                            startActivityForResult(cityIntent, 20);
                        } else {
                            requestLocationPermission();
                        }
                    }
                });
            }
        } else if (layoutMode == LAYOUT_MODE_TWO) {
            cityNameView.setVisibility(View.GONE);
            cityContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the default toolbar used by mode NONE. Search style 1 shows an icon button next to the
     * title; any other style shows a tinted search field in place of the title. Scanner and cart
     * are wired as in the community toolbar.
     */
    private void initToolbarLayoutTwo(View view) {
        ImageButton cameraButton;
        titleTextView = (TextView) toolbar.findViewById(IdRes.default_title);
        cameraButton = (ImageButton) view.findViewById(IdRes.default_scan);
        searchTextView = (TextView) toolbar.findViewById(IdRes.default_search_text);
        cartButton = (ImageButton) view.findViewById(IdRes.default_cart);
        searchButton = (ImageButton) toolbar.findViewById(IdRes.default_search);
        TitleHelper.applyTitleToView(getActivity(), titleTextView, BoolRes.home_custom_title_enabled, StringRes.home_custom_title, StringRes.home_title);
        if (CardStyleHelper.getSearchLayout2() == 1) {
            searchTextView.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
        } else {
            searchTextView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            // Index 0 is the start drawable; it is mutated before tinting so the color filter does
            // not spread to other views sharing the same drawable state, and the layout must
            // supply it or this throws.
            Drawable drawable = searchTextView.getCompoundDrawables()[0];
            drawable.mutate();
            drawable.setColorFilter(context.getResources().getColor(ColorRes.search_icon), PorterDuff.Mode.SRC_ATOP);
            searchTextView.setCompoundDrawables(drawable, null, null, null);

            searchTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
        }
        if (!getResources().getBoolean(BoolRes.scan_enabled)) {
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraButton.setVisibility(View.VISIBLE);
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScannerActivity.class);
                    intent.putExtra("fromWhere", 1);
                    startActivity(intent);
                }
            });
        }

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CartActivity.class));
            }
        });
        if (context.getResources().getBoolean(BoolRes.cart_hidden)) {
            view.findViewById(IdRes.cart_layout).setVisibility(View.GONE);
            view.findViewById(IdRes.cart_line).setVisibility(View.GONE);
        }
        cartCountView = (Button) view.findViewById(IdRes.default_cart_count);
    }

    /**
     * Order matters: the toolbar and layoutMode come first, the list second, then the cart
     * listener and background, which need context and bannerImage.
     */
    private void initViews(final View view) {
        initToolbarAndLayoutMode(view);
        initListAndRefresh(view);
        CartManager.getInstance(context).addListener(cartListener);
        CardStyleHelper.applyBackground(bannerImage);
    }

    /**
     * This makes a single, latest-fix request with address details. Every outcome ends in a
     * reload: mode ONE goes through loadCityAreas, which reloads when it finishes, and all other
     * paths call onRefresh directly.
     */
    private void startLocating() throws Exception {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);//设置是否需要显示地址信息
        AMapLocationClient mlocationClient = new AMapLocationClient(context);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The request is once-only, so the client is destroyed on its first callback,
                // before the result is handled.
                mlocationClient.onDestroy();
                MessageUtil.logTrace("locate log bbc product located " + location.toString());
                // The code treats error code 0 as a usable fix and anything else as failure.
                if (location.getErrorCode() == 0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    adCode = location.getAdCode();
                    //获取定位信息
                    LatLng latLng = new LatLng(latitude, longitude);
                    // Stored globally because loadAreaList reads the app-wide LatLng rather than
                    // this fragment's fields.
                    CommonLibApp.getInstance().setLatLng(latLng.clone());
                    if (layoutMode == LAYOUT_MODE_ONE) {
                        loadCityAreas();
                        // In mode ONE the address text changes only when no zone name is already
                        // shown, so a supplied name is not overwritten.
                        if (addressMode && TextUtils.isEmpty(zoneName)) {
                            addressView.setText(String.format(context.getString(StringRes.address_format), location.getAoiName()));
                        }
                    } else if (layoutMode == LAYOUT_MODE_TWO) {
                        addressView.setText(String.format(context.getString(StringRes.address_format), location.getAoiName()));
                        onRefresh();
                    } else {
                        onRefresh();
                    }
                } else {
                    MessageUtil.logTrace("locate log bbc product Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    boolean locationEnabled = true;
                    if (layoutMode == LAYOUT_MODE_ONE) {
                        cityNameView.setText(StringRes.city_locate_failed);
                        DialogHelper.showLocateFailNotice(getActivity(), location.getErrorInfo());
                    } else if (layoutMode == LAYOUT_MODE_TWO) {
                        addressView.setText(StringRes.address_locate_failed);
                        DialogHelper.showLocateFailNotice(getActivity(), location.getErrorInfo());
                        // Mode TWO checks whether system location is off and, if so, shows that
                        // message in place of the generic failure text.
                        locationEnabled = GeoUtils.isLocationEnabled(context);
                        if (!locationEnabled) {
                            addressView.setText(StringRes.location_disabled);
                        }
                    }

                    // Failure still reloads, so the page loads without a fix instead of staying
                    // empty.
                    onRefresh();
                }
            }
        });
        mlocationClient.startLocation();
    }


    /**
     * Undoes addFakeStatusBar for the immersive layout: removes the colored bar from the activity
     * content and then either removes the spacer view from a LinearLayout first child or zeroes
     * the first child's margins. Nothing changes when no fake bar is present.
     */
    private void removeFakeStatusBar() {
        MessageUtil.logTrace("StatusBar bbc removeFakeStatusBar called");
        if (getActivity() == null) {
            return;
        }
        View fakeStatusBar = getActivity().findViewById(IdRes.fake_status_bar);
        if (fakeStatusBar != null) {
            MessageUtil.logTrace("StatusBar bbc removeFakeStatusBar remove");
            ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            contentView.removeView(fakeStatusBar);

            // These two branches mirror the two ways addFakeStatusBar makes room, so both methods
            // must stay in step.
            if (contentView.getChildAt(0) instanceof LinearLayout) {
                View fakeStatusBarContent = getActivity().findViewById(IdRes.fake_status_bar_content);
                LinearLayout linearLayout = (LinearLayout) contentView.getChildAt(0);
                linearLayout.removeView(fakeStatusBarContent);
            } else if (contentView.getChildAt(0).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getChildAt(0).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Mode NONE never uses location and just reloads. A grant is stored and one locate request
     * starts; an exception from startLocating loads the page without a fix. A denial is stored
     * and the page loads without a fix.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        if (layoutMode == LAYOUT_MODE_NONE) {
            onRefresh();
            return;
        }
        PermissionHelper.requestLocationFromFragment(ProductFragment2.this, new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    // The stored answer is what requestLocation reads next time to decide whether
                    // to prompt again.
                    PrefsUtil.putBoolean2(context, "", "local_Authority", true);
                    try {
                        // startLocating declares Exception, for example if the location client
                        // cannot be created; the fallback matches the denied path so the page
                        // still loads.
                        startLocating();
                    } catch (Exception e) {
                        if (layoutMode == LAYOUT_MODE_ONE) {
                            loadCityAreas();
                        } else {
                            onRefresh();
                        }
                    }
                } else {
                    PrefsUtil.putBoolean2(context, "", "local_Authority", false);
                    if (layoutMode == LAYOUT_MODE_ONE) {//社区
                        loadCityAreas();
                    } else {
                        onRefresh();
                    }
                }
            }
        });
    }

    /**
     * Resets the scroll total first so later onScrolled deltas count from zero, then jumps to the
     * first card without animation. In immersive mode it also resets the toolbar alpha, and it
     * restores the header background when that behavior exists.
     */
    private void scrollToTop() {
        scrollOffset = 0;
        layoutManager.scrollToPosition(0);
        if (CardStyleHelper.isHomeDisplayEnabled() && toolbarAlphaBehavior != null && toolbar != null) {
            toolbarAlphaBehavior.setScrollOffset(toolbar, 0);
            toolbarAlphaBehavior.reset();
        }
        if (toolbarBgBehavior != null && bgView != null)
            toolbarBgBehavior.resetBackground(bgView);
    }

    /**
     * Switches the visible toolbar to the default variant when no city is found. setLayoutMode
     * works on its parameter, so the layoutMode field keeps its value. The badge is refreshed
     * because the default toolbar rebinds cartCountView.
     */
    private void useDefaultZone() {
        setLayoutMode(LAYOUT_MODE_NONE);
        refreshCartBadge();
    }

    /**
     * Clears the address-chosen flag and, in community or address-locate setups, the
     * community-changed flag, so insertCommunityArea does not refetch again on the next reload. It
     * then fetches nearby delivery points into deliveryPointCallback.
     */
    private void loadCommunityList() {
        //上一次登陆使用地址栏选择的
        CommonLibApp.getInstance().setAddressChosen(false);
        //清除上一次选择的小区信息
        if ((context.getResources().getInteger(IntegerRes.community_mode) == 1 || context.getResources().getBoolean(BoolRes.address_locate))
                && CommonLibApp.getInstance().isCommunityChanged()) {
            CommonLibApp.getInstance().setCommunityChanged(false);
        }

        MallApi.getInstance().loadNearbyDeliveryPoints(0, 1000, "", deliveryPointCallback);
    }

    /**
     * Only the special banner layout uses the sticky header: it finds the header background and
     * its behavior, then gives the view to the adapter. It runs again after each visual config
     * loads so the header follows the newest config.
     */
    private void initStickyHeader() {
        if (CardStyleHelper.isSpecialBannerLayout()) {
            bgView = rootView.findViewById(IdRes.header_background);
            if (bgView != null) {
                CoordinatorLayout.LayoutParams bgParam = (CoordinatorLayout.LayoutParams) bgView.getLayoutParams();
                toolbarBgBehavior = (ToolbarBgBehavior) bgParam.getBehavior();
            }
            // Called even when the header background is missing, so the adapter receives null in
            // that case.
            productAdapter.setBannerBackground(bgView);
        }
    }

    /**
     * Like the search setup in initToolbarLayoutTwo, except the icon style also makes the title
     * visible; it runs on toolbar setup and after each visual config so the search style follows
     * the config.
     */
    private void setupSearchEntry() {
        if (CardStyleHelper.getSearchLayout2() == 1) {
            searchTextView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
        } else {
            searchTextView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            Drawable drawable = searchTextView.getCompoundDrawables()[0];
            drawable.mutate();
            drawable.setColorFilter(context.getResources().getColor(ColorRes.search_icon), PorterDuff.Mode.SRC_ATOP);
            searchTextView.setCompoundDrawables(drawable, null, null, null);
            searchTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, SearchActivity.class));
                }
            });
        }

    }

    /**
     * Shows one toolbar variant and hides the other, picks that variant's message entry and dot,
     * binds its views and applies the immersive style. The parameter shadows the field, so callers
     * that want to change the stored mode must set layoutMode themselves, as
     * initToolbarAndLayoutMode does.
     */
    private void setLayoutMode(int layoutMode) {
        if (layoutMode == LAYOUT_MODE_ONE || layoutMode == LAYOUT_MODE_TWO) {
            toolbarLayoutA.setVisibility(View.GONE);
            toolbarLayoutB.setVisibility(View.VISIBLE);
            searchEntryView = toolbarLayoutB.findViewById(IdRes.community_message);
            bottomBarView = toolbarLayoutB.findViewById(IdRes.community_message_dot);
            initToolbarLayoutOne(rootView);
        } else {
            toolbarLayoutA.setVisibility(View.VISIBLE);
            toolbarLayoutB.setVisibility(View.GONE);
            searchEntryView = toolbarLayoutA.findViewById(IdRes.default_message);
            bottomBarView = toolbarLayoutA.findViewById(IdRes.default_message_dot);
            initToolbarLayoutTwo(rootView);
        }
        applyToolbarStyle();
        if (getResources().getBoolean(BoolRes.message_enabled)) {
            searchEntryView.setVisibility(View.VISIBLE);
            searchEntryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests are sent to login first; after that the two message level resources
                    // pick the target.
                    if (AccountManager.getInstance().needLogin(context)) {
                        LoginNavigator.loginWithVisitorCheck(context);
                        return;
                    }
                    // A bbc message level below 1001 opens the message center in BBC mode;
                    // otherwise a message level below 1001 opens it in plain mode; otherwise the
                    // notice screen opens. Example: bbc level 1001 and message level 500 opens the
                    // center with the flag false.
                    if (getResources().getInteger(IntegerRes.bbc_message_level) < 1001) {
                        Intent loginIntent = new Intent();
                        loginIntent.setData(Uri.parse(getActivity().getString(StringRes.app_scheme) + "://module.account.message.center"));
                        loginIntent.putExtra("INTENT_KEY_IS_BBC", true);
                        startActivity(loginIntent);
                    } else if (getResources().getInteger(IntegerRes.message_level) < 1001) {
                        Intent loginIntent = new Intent();
                        loginIntent.setData(Uri.parse(getActivity().getString(StringRes.app_scheme) + "://module.account.message.center"));
                        loginIntent.putExtra("INTENT_KEY_IS_BBC", false);
                        startActivity(loginIntent);
                    } else {
                        Intent loginIntent = new Intent();
                        loginIntent.setData(Uri.parse(getActivity().getString(StringRes.app_scheme) + "://module.account.message.notice"));
                        // the notice screen marks the messages read when there are unread ones
                        loginIntent.putExtra("unread_count", CommonLibApp.getInstance().imUnreadCount);
                        startActivity(loginIntent);
                    }

                }
            });
        }
    }

    /**
     * Cached community card, re-inserted at index 1 after each reload so the choice survives
     * refreshes.
     */
    private CommunityChooseArea communityArea;

    /**
     * Needs both community switches and more than one card. The condition reads as: address
     * chosen, or (community mode 1 or address locate) together with community changed; either case
     * refetches delivery points and leaves insertion to the callback. Otherwise the cached card is
     * reused, or in community mode 1 it is taken from the parent fragment.
     */
    private void insertCommunityArea() {
        if (context.getResources().getBoolean(BoolRes.community_enabled) && context.getResources().getBoolean(BoolRes.community_choose_enabled) && areaList.size() > 1) {
            if (CommonLibApp.getInstance().isAddressChosen() ||
                    (context.getResources().getInteger(IntegerRes.community_mode) == LAYOUT_MODE_ONE || context.getResources().getBoolean(BoolRes.address_locate))
                            && CommonLibApp.getInstance().isCommunityChanged()) {
                loadCommunityList();
                return;
            }
            if (communityArea != null) {
                // Removing an existing community card first keeps exactly one at index 1 instead
                // of stacking copies.
                if (areaList.size() > 1 && areaList.get(1) instanceof CommunityChooseArea) {
                    areaList.remove(1);
                }
                areaList.add(1, communityArea);
                return;
            }
            if (context.getResources().getInteger(IntegerRes.community_mode) == 1) {
                // The cast assumes the parent is a BusinessFragment; any other parent throws.
                if (getParentFragment() != null) {
                    communityArea = ((BusinessFragment) getParentFragment()).getCommunityArea();
                }
                if (communityArea != null) {
                    if (areaList.size() > 1 && areaList.get(1) instanceof CommunityChooseArea) {
                        areaList.remove(1);
                    }
                    areaList.add(1, communityArea);
                }
            }
        }
    }

    /**
     * Used by the non-immersive layout to keep content below the status bar. It does nothing when
     * a fake bar already exists or the status bar mask view is absent. It either inserts a colored
     * spacer at the top of a LinearLayout first child or gives that child a top margin, then adds
     * a colored bar of status bar height to the content frame.
     */
    private void addFakeStatusBar() {
        MessageUtil.logTrace("StatusBar bbc addFakeStatusBar called");
        if (getActivity() == null) {
            return;
        }
        View fakeStatusBar = getActivity().findViewById(IdRes.fake_status_bar);
        if (fakeStatusBar != null || getActivity().findViewById(StatusBarUtils.maskViewId) == null) {
            return;
        }
        MessageUtil.logTrace("StatusBar bbc addFakeStatusBar add");
        View fakeStatusBarContent = new View(context);
        fakeStatusBarContent.setId(IdRes.fake_status_bar_content);
        fakeStatusBarContent.setBackgroundColor(context.getResources().getColor(ColorRes.status_bar));
        fakeStatusBar = new View(context);
        fakeStatusBar.setId(IdRes.fake_status_bar);
        fakeStatusBar.setBackgroundColor(context.getResources().getColor(ColorRes.status_bar));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeightFromResources(context));

        ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        if (contentView.getChildAt(0) instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) contentView.getChildAt(0);
            linearLayout.addView(fakeStatusBarContent, 0, params);
        } else if (contentView.getChildAt(0).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) contentView.getChildAt(0).getLayoutParams();
            marginParams.setMargins(0, StatusBarUtils.getStatusBarHeightFromResources(context), 0, 0);
        }
        // The content frame stacks children, so this bar sits over the top strip the spacer or
        // margin left free.
        contentView.addView(fakeStatusBar, params);
    }

    /**
     * This replaces the card at index 1 and publishes it to CommunityAreaHolder. The card is added
     * to areaList only when it holds at least one item. Callers must notify productAdapter
     * themselves.
     */
    private void setCommunityPoint(DeliveryPoint deliveryPoint) {
        if (areaList.size() > 1 && areaList.get(1) instanceof CommunityChooseArea) {
            areaList.remove(1);
        }
        communityArea = new CommunityChooseArea();
        communityArea.setDeliveryPoint(deliveryPoint);
        communityArea.setRecommendArea("community_choose_area");
        // Published to the holder even when areaList is empty and the card is not inserted, so
        // other readers still see the latest choice.
        CommunityAreaHolder.getInstance().setCommunityArea(communityArea);
        if (!areaList.isEmpty()) {
            areaList.add(1, communityArea);
        }
    }

    /**
     * Mode TWO makes the address line open the address picker with code 21; mode ONE in address
     * mode opens it with the city list and show_city set, code 20, or relocates when there are no
     * cities. All other setups hide the line. In immersive mode the line is pushed below the
     * toolbar.
     */
    private void setupAddressEntry() {
        if (layoutMode == LAYOUT_MODE_TWO && GeoUtils.hasAmapApiKey(context)) {
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent addrIntent = new Intent(context, PickAddressActivity.class);
                    startActivityForResult(addrIntent, 21);
                }
            });
            addressView.setVisibility(View.VISIBLE);
            if (CardStyleHelper.isHomeDisplayEnabled()) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) addressView.getLayoutParams();
                // Status bar height plus 55dp; at density 3 with a 72px status bar that gives 72 +
                // 165 = 237px.
                params.topMargin = StatusBarUtils.getStatusBarHeightFromResources(context) + PriceSpanUtils.dpToPx(context, 55);
            }
        } else if (layoutMode == LAYOUT_MODE_ONE && addressMode) {
            //社区
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cityAreas != null && !cityAreas.isEmpty()) {
                        Intent cityIntent = new Intent(context, PickAddressActivity.class);
                        PickAddressActivity.setGeoAreas(cityAreas);
                        cityIntent.putExtra("show_city", true);
                        startActivityForResult(cityIntent, 20);
                    } else {
                        requestLocationPermission();
                    }
                }
            });
            addressView.setVisibility(View.VISIBLE);
            if (CardStyleHelper.isHomeDisplayEnabled()) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) addressView.getLayoutParams();
                params.topMargin = StatusBarUtils.getStatusBarHeightFromResources(context) + PriceSpanUtils.dpToPx(context, 55);
            }
        } else if (addressView != null) {
            addressView.setVisibility(View.GONE);
        }
    }

    /**
     * The global flag picks the path: visual config blocks, or the home area with labels; both can
     * end in loadProducts.
     */
    private void loadHomeData() {
        if (CardStyleHelper.useVisualConfig) {
            loadVisualConfig();
        } else {
            loadHomeArea();
        }
    }

    /**
     * Sums the quantity of every cart product, not the number of lines, hides the badge at zero
     * and caps the text. Example: two products with counts 60 and 45 make 105, shown as 99+. The
     * bounce animation plays on each non-zero refresh.
     */
    public void refreshCartBadge() {
        List<ProductData> datas = CartManager.getInstance(context).getCartProducts();
        int cartCount = 0;
        if (datas != null) {
            for (ProductData data : datas) {
                cartCount += data.getCount();
            }
        }
        if (cartCount == 0) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, AttrIds.cart_count_anim);
            cartCountView.startAnimation(animation);
            if (cartCount > 99) {
                cartCountView.setText("99+");
            } else {
                cartCountView.setText(String.valueOf(cartCount));
            }
        }

    }

    /**
     * Kept as a field so onActivityResult can dismiss it when a picker returns.
     */
    CommonDialog deliveryDialog;

    /**
     * Clears the parent's cached community card first, then handles the nearby points. A saved
     * delivery point that is still nearby is reused silently. Otherwise the saved choice is wiped
     * and a dialog lets the user choose, skip or cancel. An empty result leaves index 1 as it was.
     */
    ApiCallbacks.ApiCallback<MaxResponse<DeliveryPoint>> deliveryPointCallback = new ApiCallbacks.ApiCallback<MaxResponse<DeliveryPoint>>() {
        @Override
        public void onSuccess(MaxResponse<DeliveryPoint> model) {
            if (getParentFragment() != null) {
                ((BusinessFragment) getParentFragment()).setCommunityArea(null);
            }
            if (context == null) {
                return;
            }
            if (model != null && model.getCount() > 0) {
                // The saved point survives only if its id matches one of the returned points; the
                // first match wins.
                String prefDeliveryId = DeliveryPrefs.getInstance(context).getDeliveryPointId();
                if (!TextUtils.isEmpty(prefDeliveryId)) {
                    //进来时自动就选了一个小区，接下来判断当前选中小区是否是地址栏附近的小区，如果不是，就重新选择一个
                    for (DeliveryPoint point : model.getResults()) {
                        if (point.getObjectId().equals(prefDeliveryId)) {
                            setCommunityPoint(point);
                            productAdapter.notifyDataSetChanged();
                            return;
                        }
                    }

                    // The saved point is no longer nearby, so both stored values are cleared
                    // before asking again.
                    DeliveryPrefs.getInstance(context).setDeliveryPoint("");
                    DeliveryPrefs.getInstance(context).setDeliveryPointId("");
                }

                // The dialog is nine tenths of the screen width, so 1080px gives 972px, with
                // height wrapping its content.
                CommonDialog.Builder builder = new CommonDialog.Builder(context, StyleRes.delivery_dialog)
                        .setSize(PriceSpanUtils.getScreenWidth(context) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setLayout(ResourceIds.dialog_delivery_point)
                        .setCancelable(true)
                        .setAnimation();

                deliveryDialog = builder.create();
                RecyclerView deliveryPointListView = (RecyclerView) deliveryDialog.findView(IdRes.delivery_point_list);
                deliveryPointListView.setLayoutManager(new LinearLayoutManager(context));
                DeliveryPointListAdapter adapter = new DeliveryPointListAdapter(ResourceIds.list_item_delivery_point_area, model.getResults());
                adapter.setChooseMode(true);
                adapter.addChildClickViewIds(IdRes.delivery_point_choose, IdRes.delivery_point_phone, IdRes.delivery_point_call);
                // Choosing saves the point as JSON plus its id, so the next fetch can reuse it,
                // then inserts the card and closes the dialog. Either phone view opens the dialer
                // with the number filled in.
                adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
                    int id = view.getId();
                    if (id == IdRes.delivery_point_choose) {
                        DeliveryPoint oldPoint = adapter.getData().get(position);
                        DeliveryPrefs.getInstance(context).setDeliveryPoint(CommonLibApp.getInstance().getGson().toJson(oldPoint));
                        DeliveryPrefs.getInstance(context).setDeliveryPointId(oldPoint.getObjectId());
                        setCommunityPoint(oldPoint);
                        productAdapter.notifyDataSetChanged();
                        deliveryDialog.dismiss();
                    } else if (id == IdRes.delivery_point_phone || id == IdRes.delivery_point_call) {
                        DeliveryPoint deliveryPoint = adapter.getData().get(position);
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            String phoneNumber = deliveryPoint.getServerPhone();
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                deliveryPointListView.setAdapter(adapter);
                productAdapter.notifyDataSetChanged();

                deliveryDialog.findView(IdRes.delivery_point_skip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skip and cancel both insert a card built from an empty DeliveryPoint, so
                        // the community slot is still filled but nothing is saved.
                        DeliveryPoint oldDeliveryPoint = new DeliveryPoint();
                        setCommunityPoint(oldDeliveryPoint);
                        productAdapter.notifyDataSetChanged();
                        deliveryDialog.dismiss();
                    }
                });

                deliveryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DeliveryPoint oldDeliveryPoint = new DeliveryPoint();
                        setCommunityPoint(oldDeliveryPoint);
                        productAdapter.notifyDataSetChanged();
                    }
                });
                // context was set from getActivity, so the cast holds; the dialog is not shown
                // while the activity is finishing.
                if (context != null && !((Activity) context).isFinishing()) {
                    deliveryDialog.show();
                }
            }
        }

        @Override
        public void onFail(Throwable e) {
            MessageUtil.showToastText(context, ErrorMessages.getErrorMessage(e));
        }
    };

    /**
     * Only RESULT_OK results count, and any open delivery dialog is closed first. Code 20 comes
     * from the city or address picker and hands the new zone to the parent fragment's switchZone
     * instead of reloading here. Code 21 comes from the mode TWO address picker and reloads this
     * page in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (deliveryDialog != null && deliveryDialog.isShowing()) {
                deliveryDialog.dismiss();
            }
            if (requestCode == 20) {
                if (addressMode) {
                    address = (Address) data.getSerializableExtra("address");
                    latitude = address.getLatitude();
                    longitude = address.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    CommonLibApp.getInstance().setLatLng(latLng.clone());
                    adCode = String.valueOf(address.getZoneCode());
                    addressView.setText(String.format(context.getString(StringRes.address_format), address.getBuilding() == null ? address.getStreet() : address.getBuilding()));
                    // The zone comes from the address zone code id when the app has one, otherwise
                    // from the current zone code id.
                    zoneCodeId = TextUtils.isEmpty(CommonLibApp.getInstance().getAddressZoneCodeId()) ? CommonLibApp.getInstance().getZoneCodeId() : CommonLibApp.getInstance().getAddressZoneCodeId();
                    CommonLibApp.getInstance().setCommunityChanged(true);
                    CommonLibApp.getInstance().setZoneCodeId(zoneCodeId);
                    // Clearing the stored global config means the next page does not reuse the
                    // previous zone's config.
                    CommonLibApp.getInstance().setVisualConfig(null);
                    BusinessFragment parentFragment = (BusinessFragment) getParentFragment();
                    if (context.getResources().getInteger(IntegerRes.community_mode) == 1) {
                        // In community mode the current card is passed up so the parent can carry
                        // it over during the zone switch.
                        parentFragment.setCommunityArea(communityArea);
                    }
                    parentFragment.switchZone(zoneCodeId,
                            String.format(context.getString(StringRes.address_format), address.getBuilding() == null ? address.getStreet() : address.getBuilding()));
                } else {
                    GeoArea geoArea = (GeoArea) data.getSerializableExtra("area");
                    latitude = geoArea.getLatitude();
                    longitude = geoArea.getLongitude();
                    zoneCodeId = geoArea.getObjectId();
                    adCode = geoArea.getZoneCode();
                    cityNameView.setText(geoArea.getName());
                    // The community flag is raised only when the picked zone differs from the
                    // current one.
                    if (zoneCodeId != null && !CommonLibApp.getInstance().getZoneCodeId().equals(zoneCodeId)) {
                        CommonLibApp.getInstance().setCommunityChanged(true);//手动切换了小区地址
                    }
                    CommonLibApp.getInstance().setZoneCodeId(zoneCodeId);
                    CommonLibApp.getInstance().setVisualConfig(null);
                    BusinessFragment parentFragment = (BusinessFragment) getParentFragment();
                    if (context.getResources().getInteger(IntegerRes.community_mode) == 1) {
                        parentFragment.setCommunityArea(communityArea);
                    }
                    parentFragment.switchZone(zoneCodeId, geoArea.getName());
                }
            } else if (requestCode == 21) {
                address = (Address) data.getSerializableExtra("address");
                addressView.setText(String.format(context.getString(StringRes.address_format), address.getBuilding() == null ? address.getStreet() : address.getBuilding()));
                latitude = address.getLatitude();
                longitude = address.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                CommonLibApp.getInstance().setLatLng(latLng.clone());
                // With the flag raised, insertCommunityArea in the coming reload refetches nearby
                // delivery points for the new position.
                CommonLibApp.getInstance().setCommunityChanged(true);
                onRefresh();
            }
        }
    }

    /**
     * Same replacement as setCommunityPoint, but it ignores events until at least two cards exist
     * and notifies the adapter itself. It uses the default thread mode, so it runs on the thread
     * that posted the event.
     */
    @Subscribe
    public void onCommunityChoosedEvent(BusinessEvent.OnCommunityChoosedEvent event) {
        AppLog.log("event");
        if (event == null || event.getDeliveryPoint() == null || areaList.size() <= 1) {
            return;
        }
        if (areaList.get(1) instanceof CommunityChooseArea) {
            areaList.remove(1);
        }
        communityArea = new CommunityChooseArea();
        communityArea.setDeliveryPoint(event.getDeliveryPoint());
        communityArea.setRecommendArea("community_choose_area");
        CommunityAreaHolder.getInstance().setCommunityArea(communityArea);
        areaList.add(1, communityArea);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Missing arguments give empty zone fields, the value every other method treats as no zone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            zoneCodeId = bundle.getString(KEY_ZONE_CODE_ID, "");
            zoneName = bundle.getString(KEY_ZONE_NAME, "");
        } else {
            zoneCodeId = "";
            zoneName = "";
        }
    }

    /**
     * Fake status bar handling runs on every view creation. rootView is kept across view
     * recreation, so inflation, location handling and the voucher popup happen only the first time
     * for this instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Read before inflation because the toolbar and address setup inside inflateContent branch
        // on it.
        addressMode = context.getResources().getBoolean(BoolRes.address_mode);

        MessageUtil.logTrace("ProductFragment onCreateView");
        if (CardStyleHelper.isHomeDisplayEnabled()) {
            removeFakeStatusBar();
        } else {
            addFakeStatusBar();
        }
        if (rootView == null) {
            inflateContent(inflater, container);
            // the new-member or policy voucher popup, once per opening of the mall home
            new VoucherPopup(getActivity()).show();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartManager.getInstance(context).removeListener(cartListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGeoareaChanged(GeoArea area) {
    }

    /**
     * These hold the last sticky event instance handled. Sticky events are redelivered on each
     * register in onStart, and the reference check stops that replay from reloading again.
     */
    private AMEvent.LoginOut handledLoginOut;
    private AMEvent.Logined handledLogined;

    /**
     * Logging out reloads the page, while logging in reruns the whole location flow, once per
     * posted event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(AMEvent.LoginOut loginOut) {
        // Compares by reference with the current sticky event, so only a newly posted instance
        // counts.
        AMEvent.LoginOut loginOutStickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class);
        if (loginOutStickyEvent != null && loginOutStickyEvent != handledLoginOut) {
            handledLoginOut = loginOutStickyEvent;
            onRefresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined logined) {
        AMEvent.Logined loginedStickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (loginedStickyEvent != null && loginedStickyEvent != handledLogined) {
            handledLogined = loginedStickyEvent;
            requestLocation();
        }
    }

    /**
     * The badge and unread dot refresh on every resume; the unread count is fetched only when
     * messages are enabled and the user is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCartBadge();
        if (getResources().getBoolean(BoolRes.message_enabled)) {
            if (!AccountManager.getInstance().needLogin(getActivity())) {
                loadUnreadCount();
            }
        }
    }

    /**
     * Registering in onStart and unregistering in onStop limits events to the started state and
     * replays sticky events on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * In immersive mode the toolbar alpha is restored when the base fragment reloads, if the
     * behavior was already found.
     */
    @Override
    public void onReload() {
        super.onReload();
        if (CardStyleHelper.isHomeDisplayEnabled()) {
            if (toolbarAlphaBehavior != null && toolbar != null) {
                toolbarAlphaBehavior.restore(toolbar);
            }
        }
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        // The page reloads on becoming visible only when it is empty and toastShown is set;
        // onRefresh clears that flag.
        if (visible && toastShown && areaList.isEmpty()) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Resets paging, flags and productArea, empties the list, stops adapter timers and reapplies
     * the toolbar style before loading. The list is cleared and the adapter notified first so the
     * old cards disappear while the request runs. productArea is set to null so the next product
     * page becomes a new last card after the new areas.
     */
    @Override
    public void onRefresh() {
        toastShown = false;
        appendMode = false;
        noMoreData = false;
        areaList.clear();
        emptyTextView.setVisibility(View.GONE);
        productOffset = 0;
        footerHintShown = false;
        if (productArea != null && productArea.getProducts() != null)
            productArea.getProducts().clear();
        productArea = null;
        productAdapter.cancelTimers();
        applyToolbarStyle();
        productAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        loadHomeData();
    }

    /**
     * Fetches city areas near the last fix and takes the first one as the zone, storing it
     * globally and, outside address mode, showing its name. An empty result or a failure switches
     * to the default toolbar instead. Both outcomes end in onRefresh, which is how mode ONE
     * reloads after locating.
     */
    private void loadCityAreas() {
        MallApi.getInstance().loadGeoAreaList(latitude, longitude, adCode, new ApiCallbacks.ApiCallback<MaxResponse<GeoArea>>() {
            @Override
            public void onSuccess(MaxResponse<GeoArea> model) {
                if (model == null || model.getResults() == null || model.getResults().isEmpty()) {
                    useDefaultZone();
                } else {
                    cityAreas.clear();
                    cityAreas.addAll(model.getResults());
                    if (!addressMode)
                        cityNameView.setText(cityAreas.get(0).getName());
                    zoneCodeId = cityAreas.get(0).getObjectId();
                    selectedGeoArea = cityAreas.get(0);
                    CommonLibApp.getInstance().setZoneCodeId(zoneCodeId);
                }
                onRefresh();
            }

            @Override
            public void onFail(Throwable e) {
                useDefaultZone();
                onRefresh();
            }
        });
    }

    /**
     * With no labels, areaList is replaced by the home areas if any arrived, with no community
     * card inserted. With labels, they are attached to the home area or, without one, become the
     * only card, and the community card is inserted. Product paging follows in every case,
     * failures included.
     */
    private void loadLabelAreas(HomeArea homeArea) {
        MallApi.getInstance().loadProductBrandArea(zoneCodeId, new ApiCallbacks.ApiCallback<LabelArea>() {
            @Override
            public void onSuccess(LabelArea labelArea) {
                if (labelArea == null || labelArea.getLabels() == null || labelArea.getLabels().isEmpty()) {
                    if (homeArea != null) {
                        areaList.clear();
                        areaList.addAll(homeArea.getAreas());
                        productAdapter.notifyDataSetChanged();
                    }
                } else {
                    areaList.clear();
                    if (homeArea != null) {
                        homeArea.setLabelsResults(labelArea);
                        areaList.addAll(homeArea.getAreas());
                    } else {
                        areaList.add(labelArea);
                    }
                    insertCommunityArea();
                    productAdapter.notifyDataSetChanged();
                }
                // Products load in both branches; since onRefresh set productArea to null, the
                // first page is appended after these cards.
                loadProducts();
            }

            @Override
            public void onFail(Throwable e) {
                loadProducts();
            }
        });
    }

    /**
     * Home area path: a failure passes null, so the label request and product paging still run.
     */
    private void loadHomeArea() {
        MallApi.getInstance().loadProductHomeArea(zoneCodeId, new ApiCallbacks.ApiCallback<HomeArea>() {
            @Override
            public void onSuccess(HomeArea model) {
                loadLabelAreas(model);
            }

            @Override
            public void onFail(Throwable e) {
                loadLabelAreas(null);
            }
        });
    }

    /**
     * Shows or hides the unread dot on the message entry of whichever toolbar variant is current.
     */
    private void loadUnreadCount() {
        UnreadCountManager.refreshUnreadCount(new UnreadCountManager.UnreadCallback() {
            @Override
            public void onNoUnread() {
                bottomBarView.setVisibility(View.GONE);
            }

            @Override
            public void onHasUnread() {
                bottomBarView.setVisibility(View.VISIBLE);
            }
        });
    }
}
