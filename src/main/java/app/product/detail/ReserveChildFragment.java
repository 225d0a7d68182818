/*
 * Builds a reservation home page: a toolbar with title, search, scan, message and optional city
 * entries, and a pull-to-refresh list fed by two server calls. onCreateView inflates the layout
 * once, then initHeader (which also asks for location permission) and initRecyclerView wire the
 * views. onRefresh resets the paging fields and calls loadHomeAreas, which fills the shared areas
 * list and then chains loadBottomAreas, which pages recommended items ten at a time into one
 * trailing homeArea section. When reserveHomeStyle is 1, the first load waits for location: a
 * one-shot fix leads to loadNearbyCity, and that or a city picked in ChooseCityActivity triggers
 * onRefresh.
 */
package app.product.detail;

import app.api3.MallApi;
import app.base3.BaseFragment;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.res.DrawableIds;
import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.GeoUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PermissionHelper;
import app.util.PriceSpanUtils;
import app.util.StatusBarUtils;
import app.util.TitleHelper;
import app.util.UnreadCountManager;
import reserve.adapters.HomeAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.ixdelin.mobile.module.business.activities.ChooseCityActivity;
import com.ixdelin.mobile.module.business.activities.ReserveSearchActivity;
import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.business.models.ReserveArea;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.activities.ScannerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.ToolbarAlphaBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh directly, the same entry
 * point used after location and city changes.
 */
public class ReserveChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the host activity in onCreateView; every resource lookup and Intent here goes through
     * it, so no init or load method may run before onCreateView.
     */
    private Context context;

    /**
     * Shows the refresh spinner only if a load is still pending 100 ms after it starts;
     * loadBottomAreas removes the pending task, so a faster reply never shows the spinner.
     */
    private Handler handler = new Handler();
    private Runnable showRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };

    /**
     * Cached across onCreateView calls so inflation, view lookups and listener setup happen once
     * per fragment instance.
     */
    private View rootView;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HomeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True while a page requested by scrolling to the bottom is in flight; it blocks duplicate
     * scroll loads and makes loadBottomAreas append instead of replace.
     */
    private boolean loadingMore;
    /**
     * The same list object is handed to HomeAdapter, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private ArrayList<ReserveArea> areas = new ArrayList<>();
    /**
     * The single bottom section that paged items accumulate in; onRefresh sets it to null so the
     * next bottom reply is added as a fresh entry.
     */
    private ReserveArea homeArea;
    private boolean endHintShown;
    /**
     * Set when a bottom page is empty or shorter than 10 items, which stops scroll loads; it is
     * cleared only by a bottom page of 10 or more items.
     */
    private boolean noMoreData = false;
    /**
     * Offset for the next bottom page, equal to the number of items already in homeArea; after two
     * full pages it is 20.
     */
    private int loadedCount;

    // top bar
    private Toolbar toolbar;
    private ToolbarAlphaBehavior toolbarBehavior;
    private TextView cityView;
    private View messageButton;
    private View offlineView;
    /**
     * Nearby cities from loadNearbyCity, first entry being the current one; while it is empty a
     * tap on the city label re-requests location instead of opening the picker.
     */
    private ArrayList<GeoArea> cities;
    private double latitude;
    private double longitude;
    /**
     * Coordinates sent with bottom-page requests; they are copied from a device fix only when the
     * useLocationForSearch flag and an AMap key are present, and otherwise stay at 0.0.
     */
    private double searchLatitude;
    private double searchLongitude;
    /**
     * Area code from the device fix or the picked city's zone code, passed to the nearby-city
     * lookup.
     */
    private String adCode;
    /**
     * Empty until a city is resolved or picked; passed as is to loadHomeAreas.
     */
    private String cityId = "";

    // back to top
    private ImageButton backToTopButton;
    private TextView emptyHint;
    /**
     * Running sum of every dy reported by onScrolled, used as the list's scroll distance for the
     * back-to-top button.
     */
    private int scrollY;
    private int scrollThreshold;

    /**
     * Only the immersive header style is styled here, with a top-to-bottom gradient ending fully
     * transparent, a status bar margin and a reset alpha behavior.
     */
    private void initToolbar() {
        if (context.getResources().getBoolean(BoolRes.immersiveHeader)) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x47000000, 0x00000000});
            gradientDrawable.mutate();
            toolbar.setBackgroundDrawable(gradientDrawable);

            int statusBarColor = context.getResources().getColor(ColorRes.statusBar);
            // Set toolbar margin
            StatusBarUtils.setStatusBarMargin(getActivity(), 0, statusBarColor, toolbar);

            // The toolbar's behavior is expected to be a ToolbarAlphaBehavior in the immersive
            // layout; toolbarBehavior is assigned only here, so it stays null otherwise and every
            // other use null-checks it.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarBehavior = (ToolbarAlphaBehavior) params.getBehavior();
            toolbarBehavior.reset();
        }

    }

    private void initBackToTop() {
        // The button appears once the list has scrolled more than one screen height.
        scrollThreshold = PriceSpanUtils.getScreenHeight(context);
        //init view
        emptyHint = rootView.findViewById(IdRes.emptyHint);
        backToTopButton = rootView.findViewById(IdRes.backToTop);
        //set default view
        emptyHint.setVisibility(View.GONE);
        //设置back to top按钮可见性
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollY is zeroed by hand because it is only a sum of past dy values; the
                // toolbar offset is also set back to 0 so its alpha matches the top of the list.
                scrollY = 0;
                layoutManager.scrollToPosition(0);
                if (toolbarBehavior != null && toolbar != null) {
                    toolbarBehavior.setScrollOffset(toolbar, 0);
                    toolbarBehavior.reset();
                }
            }
        });
    }

    private void initRecyclerView(final View root) {
        refreshLayout = root.findViewById(IdRes.refreshLayout);

        // Offset swipe refresh layout
        if (context.getResources().getBoolean(BoolRes.immersiveHeader)) {
            // Moves the spinner below the overlaid toolbar; on a device with 3 px per dp it starts
            // at 192 px and ends at 320 px.
            int start = PriceSpanUtils.dpToPx(context, 64);
            refreshLayout.setProgressViewOffset(false, start, start * 5 / 3);
        }

        refreshLayout.setColorSchemeResources(ColorRes.refreshColorStart, ColorRes.refreshColorMiddle, ColorRes.refreshColorEnd);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = root.findViewById(IdRes.recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                // Adds a 5 dp gap under every item.
                outRect.bottom = PriceSpanUtils.dpToPx(context, 5);
            }
        });

        handler.postDelayed(showRefreshTask, 100);
        // With reserveHomeStyle 1 the first load is left to the location flow, which ends in
        // onRefresh; other styles load immediately when nothing is loaded yet.
        if (areas.isEmpty() && context.getResources().getInteger(IntegerRes.reserveHomeStyle) != 1) {
            loadHomeAreas();
        }

        // Kept when it already exists so a repeated call keeps the adapter bound to the same areas
        // list.
        if (adapter == null) {
            adapter = new HomeAdapter(areas);
        }

        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断RecyclerView是否已经滑动到了底部
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loadingMore && !noMoreData) {
                        // 设置loadingMore为true
                        loadingMore = true;

                        // SwipeRefreshLayout进入刷新状态
                        refreshLayout.setRefreshing(true);
                        // 加载底部的数据
                        loadBottomAreas();
                    } else if (noMoreData) {
                        // 数据已经全部加载完成
                        endHintShown = true;
                        // The footer view may not be laid out yet, so it is looked up on each
                        // bottom hit and skipped when absent.
                        View view = root.findViewById(IdRes.loadMoreText);
                        if (view != null) {
                            TextView tv = (TextView) view;
                            tv.setText(StringRes.noMoreData);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //根据滑动距离动态设置back to top按钮可见性
                scrollY += dy;
                // With a screen height of 2000 px and scrollY of 2100, positionY is 100 and the
                // button shows; scrolling back to 1900 hides it.
                int positionY = scrollY - scrollThreshold;
                if (positionY > 0) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        initBackToTop();
    }

    /**
     * Requests up to 10 recommended items starting at loadedCount for the app's current area id
     * and the search coordinates. The first non-empty reply becomes homeArea and is appended to
     * areas; later replies are appended when a scroll load is running and replace the items
     * otherwise. For example, a first page of 10 sets loadedCount to 10 and a scrolled page of 7
     * raises it to 17 and sets noMoreData.
     */
    protected void loadBottomAreas() {
        MallApi.getInstance().loadReserveAreaByRecommend(1, CommonLibApp.getInstance().getAreaId(), loadedCount, 10, searchLatitude, searchLongitude, new ApiCallbacks.ApiCallback<ReserveArea>() {
            @Override
            public void onSuccess(ReserveArea newArea) {
                if (newArea != null && newArea.getResult() != null
                        && newArea.getResult().getHomePageBottomResults() != null
                        && !newArea.getResult().getHomePageBottomResults().isEmpty()) {
                    // loadHomeAreas clears areas before calling this, so the new bottom section
                    // always ends up after the home sections.
                    if (homeArea == null) {
                        homeArea = newArea;
                        areas.add(homeArea);
                        loadingMore = false;
                    } else {
                        if (loadingMore) {
                            homeArea.getResult().getHomePageBottomResults().addAll(newArea.getResult().getHomePageBottomResults());
                        } else {
                            homeArea.getResult().getHomePageBottomResults().clear();
                            homeArea.getResult().getHomePageBottomResults().addAll(newArea.getResult().getHomePageBottomResults());
                        }

                        loadingMore = false;
                    }

                    if (newArea.getResult().getHomePageBottomResults().size() < 10) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }

                    // Taken from the accumulated list, not the page size, so the next offset stays
                    // right after a replace as well as an append.
                    loadedCount = homeArea.getResult().getHomePageBottomResults().size();

                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty reply leaves the list unchanged and only marks the data as
                    // exhausted.
                    noMoreData = true;
                }

                // 移除showRefreshTask，并隐藏下拉刷新的布局
                handler.removeCallbacks(showRefreshTask);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable error) {
                adapter.notifyDataSetChanged();
                handler.removeCallbacks(showRefreshTask);
                loadingMore = false;
                refreshLayout.setRefreshing(false);
                checkNetworkSilently();
            }
        });
    }

    /**
     * Location permission is requested first; then reserveHomeStyle picks which of the two bars is
     * shown, and messageButton and offlineView are taken from that bar so later code works the
     * same with either.
     */
    private void initHeader(final View view) {
        toolbar = view.findViewById(IdRes.toolbar);
        View plainTitleBar = toolbar.findViewById(IdRes.plainTitleBar);
        View searchTitleBar = toolbar.findViewById(IdRes.searchTitleBar);

        // Init location
        requestLocationPermission();

        if (context.getResources().getInteger(IntegerRes.reserveHomeStyle) == 1) {
            // Show title bar with search
            plainTitleBar.setVisibility(View.GONE);
            searchTitleBar.setVisibility(View.VISIBLE);
            messageButton = searchTitleBar.findViewById(IdRes.searchBarMessage);
            offlineView = searchTitleBar.findViewById(IdRes.searchBarBadge);
            initTitleBarWithSearch(view);
        } else {
            // Show plain title bar
            plainTitleBar.setVisibility(View.VISIBLE);
            searchTitleBar.setVisibility(View.GONE);
            messageButton = plainTitleBar.findViewById(IdRes.plainBarMessage);
            offlineView = plainTitleBar.findViewById(IdRes.plainBarBadge);
            initTitleBarPlain(view);
        }

        initToolbar();
        // The message button needs a login; the target screen depends on the two module level
        // settings, checked in order: bbc level below 1001 opens the message center flagged as
        // bbc, else business level below 1001 opens it unflagged, else the notice screen opens.
        if (getResources().getBoolean(BoolRes.messageCenter)) {
            messageButton.setVisibility(View.VISIBLE);
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().needLogin(context)) {
                        LoginNavigator.loginWithVisitorCheck(context);
                        return;
                    }
                    if (getResources().getInteger(IntegerRes.bbcModuleLevel) < 1001) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(getActivity().getString(StringRes.appScheme) + "://module.account.message.center"));
                        intent.putExtra("INTENT_KEY_IS_BBC", true);
                        startActivity(intent);
                    } else if (getResources().getInteger(IntegerRes.businessModuleLevel) < 1001) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(getActivity().getString(StringRes.appScheme) + "://module.account.message.center"));
                        intent.putExtra("INTENT_KEY_IS_BBC", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(getActivity().getString(StringRes.appScheme) + "://module.account.message.notice"));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Sets up the bar that includes the city label. With searchStyle 1 a title plus search button
     * is shown; otherwise a tappable search text replaces them. Both, like the scan button, only
     * launch other activities.
     */
    private void initTitleBarWithSearch(final View view) {
        cityView = toolbar.findViewById(IdRes.cityText);
        TextView titleView = toolbar.findViewById(IdRes.searchBarTitle);
        ImageButton scanButton = view.findViewById(IdRes.searchBarScan);
        TextView editText = toolbar.findViewById(IdRes.searchBarSearchText);
        ImageButton searchBtn = toolbar.findViewById(IdRes.searchBarSearchButton);

        TitleHelper.applyTitleToView(getActivity(), titleView, BoolRes.customTitle, StringRes.titleText, StringRes.titleFallback);
        if (context.getResources().getInteger(IntegerRes.searchStyle) == 1) {
            editText.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReserveSearchActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            editText.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);
            // Relies on the search text having a left compound drawable; mutate keeps the tint
            // from spreading to other users of the same drawable resource.
            Drawable searchDrawable = editText.getCompoundDrawables()[0];
            searchDrawable.mutate();
            searchDrawable.setColorFilter(context.getResources().getColor(ColorRes.searchIconTint), PorterDuff.Mode.SRC_ATOP);
            editText.setCompoundDrawables(searchDrawable, null, null, null);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReserveSearchActivity.class);
                    startActivity(intent);
                }
            });
        }
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScannerActivity.class);
                // The scanner is told where it was opened from with the value 2.
                intent.putExtra("fromWhere", 2);
                startActivity(intent);
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cities == null || cities.isEmpty()) {
                    // Re-initiate the location request
                    requestLocationPermission();
                    return;
                }
                Intent intent = new Intent(context, ChooseCityActivity.class);
                // The city list is handed over through a static setter rather than the Intent;
                // request code 20 is matched in onActivityResult.
                ChooseCityActivity.setGeoAreas(cities);
                startActivityForResult(intent, 20);
            }
        });
    }

    /**
     * Same setup as the search bar variant without a city label; with searchStyle 1 the title
     * keeps its existing visibility.
     */
    private void initTitleBarPlain(final View view) {
        TextView titleView = toolbar.findViewById(IdRes.plainBarTitle);
        TitleHelper.applyTitleToView(getActivity(), titleView, BoolRes.customTitle, StringRes.titleText, StringRes.titleFallback);
        ImageButton scanButton = view.findViewById(IdRes.plainBarScan);
        TextView editText = toolbar.findViewById(IdRes.plainBarSearchText);
        ImageButton searchBtn = toolbar.findViewById(IdRes.plainBarSearchButton);

        if (context.getResources().getInteger(IntegerRes.searchStyle) == 1) {
            editText.setVisibility(View.GONE);
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReserveSearchActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            editText.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            searchBtn.setVisibility(View.GONE);

            Drawable searchDrawable = editText.getCompoundDrawables()[0];
            searchDrawable.mutate();
            searchDrawable.setColorFilter(context.getResources().getColor(ColorRes.searchIconTint), PorterDuff.Mode.SRC_ATOP);
            editText.setCompoundDrawables(searchDrawable, null, null, null);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReserveSearchActivity.class);
                    startActivity(intent);
                }
            });
        }
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScannerActivity.class);
                intent.putExtra("fromWhere", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks AMap for one fix with address data, using a new client per call. The client is stopped
     * and destroyed inside its own callback. A successful fix stores the coordinates and area code
     * and publishes the location app-wide; with reserveHomeStyle 1, a fix leads to loadNearbyCity
     * and a failure shows a notice and refreshes. Exceptions are left to the caller, which
     * refreshes without location.
     */
    private void startLocation() throws Exception {
        //初始化定位
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setNeedAddress(true);
        final AMapLocationClient mLocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationClient.setLocationOption(locationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                MessageUtil.logTrace("onLocationChanged : " + amapLocation.toString());
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //可在其中解析amapLocation获取相应内容。
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    adCode = amapLocation.getAdCode();
                    // Bottom-page search coordinates follow the device only when both conditions
                    // hold; otherwise they keep their current values.
                    if (context.getResources().getBoolean(DrawableIds.useLocationForSearch) && GeoUtils.hasAmapApiKey(context)) {
                        searchLatitude = latitude;
                        searchLongitude = longitude;
                    }
                    LatLng latLng = new LatLng(latitude, longitude);
                    CommonLibApp.getInstance().setLocation(latLng.clone());
                    // Only the city-based style needs the nearby city; other styles already loaded
                    // the list in initRecyclerView.
                    if (context.getResources().getInteger(IntegerRes.reserveHomeStyle) == 1) {
                        loadNearbyCity();
                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                    MessageUtil.logTrace("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    if (context.getResources().getInteger(IntegerRes.reserveHomeStyle) == 1) {
                        DialogHelper.showLocateFailNotice(getActivity(), amapLocation.getErrorInfo());
                        cityView.setText(StringRes.locateFailed);

                        onRefresh();
                    }
                }
            }
        });
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Handles the city picker opened with request code 20: the returned "area" replaces the
     * coordinates, city id, area code, label and app-wide area id, then the whole list is
     * reloaded. The search coordinates are not changed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            // Location change, update
            GeoArea area = (GeoArea) data.getSerializableExtra("area");
            latitude = area.getLatitude();
            longitude = area.getLongitude();
            cityId = area.getObjectId();
            adCode = area.getZoneCode();
            cityView.setText(area.getName());
            CommonLibApp.getInstance().setAreaId(cityId);

            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every call because the cached views may be attached to a new activity.
        context = getActivity();

        if (rootView == null) {
            // Various UI style
            if (context.getResources().getBoolean(BoolRes.immersiveHeader)) {
                rootView = inflater.inflate(ResourceIds.reserveHomeImmersive, container, false);
            } else {
                rootView = inflater.inflate(ResourceIds.reserveHome, container, false);
            }

            // Created before initHeader because the city label's click handler reads it.
            cities = new ArrayList<>();

            // initHeader must run first: it finds the toolbar that initToolbar and the back-to-top
            // click use.
            initHeader(rootView);
            initRecyclerView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageUtil.logTrace("BusinessChildReserveFragment onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread badge is refreshed on each resume, but only when the message center is
        // enabled and the user is logged in.
        if (getResources().getBoolean(BoolRes.messageCenter) && !AccountManager.getInstance().needLogin(getActivity())) {
            registerNetworkCallback();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Restores the toolbar alpha state when the page is shown again in the immersive style.
        if (CommonLibApp.getInstance().getResources().getBoolean(BoolRes.immersiveHeader)) {
            if (toolbarBehavior != null && toolbar != null) {
                toolbarBehavior.restore(toolbar);
            }
        }
    }

    @Override
    public void onVisibilityChange(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // When the page becomes visible with nothing loaded and toastShown set, it reloads
            // with the spinner on; onRefresh clears toastShown again.
            if (toastShown && areas.isEmpty()) {
                refreshLayout.setRefreshing(true);

                onRefresh();
            }
        }
    }

    /**
     * Resets paging so the next bottom reply starts at offset 0 and becomes a new homeArea, then
     * reloads home sections, which chain the bottom page; noMoreData is left to that bottom reply.
     */
    @Override
    public void onRefresh() {
        toastShown = false;
        loadingMore = false;
        homeArea = null;
        loadedCount = 0;
        endHintShown = false;
        loadHomeAreas();
    }

    private void registerNetworkCallback() {
        // Shows offlineView as the unread badge when there are unread items and hides it
        // otherwise.
        UnreadCountManager.refreshUnreadCount(new UnreadCountManager.UnreadCallback() {
            @Override
            public void onNoUnread() {
                offlineView.setVisibility(View.GONE);
            }

            @Override
            public void onHasUnread() {
                offlineView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds areas from the home sections for cityId, keeping those with a result and a count
     * above 0 and skipping the one named "homePageBottom", which loadBottomAreas supplies instead.
     * For [banner count 3, hot count 0, homePageBottom count 20] areas becomes [banner]. Success
     * and failure both chain loadBottomAreas.
     */
    private void loadHomeAreas() {
        MallApi.getInstance().loadHomeReserveAreas(cityId, new ApiCallbacks.ApiCallback<List<ReserveArea>>() {
            @Override
            public void onSuccess(List<ReserveArea> list) {
                areas.clear();
                for (ReserveArea area : list) {
                    if (area.getResult() != null && area.getResult().getCount() > 0) {
                        if (!"homePageBottom".equals(area.getName())) {
                            areas.add(area);
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                loadBottomAreas();
            }

            @Override
            public void onFail(Throwable error) {
                areas.clear();
                adapter.notifyDataSetChanged();
                loadBottomAreas();
            }
        });
    }

    /**
     * Looks up cities near the current fix; the first result becomes the label, cityId and
     * app-wide area id. Every outcome ends in onRefresh, so the page loads even when no city was
     * found.
     */
    private void loadNearbyCity() {
        MallApi.getInstance().loadGeoAreaList(latitude, longitude, adCode, new ApiCallbacks.ApiCallback<MaxResponse<GeoArea>>() {
            @Override
            public void onSuccess(MaxResponse<GeoArea> response) {
                if (response == null || response.getResults() == null || response.getResults().isEmpty()) {
                    cityView.setText(StringRes.locateFailed);
                } else {
                    cities.clear();
                    cities.addAll(response.getResults());
                    cityView.setText(cities.get(0).getName());
                    cityId = cities.get(0).getObjectId();
                    CommonLibApp.getInstance().setAreaId(cityId);
                }

                onRefresh();
            }

            @Override
            public void onFail(Throwable error) {
                cityView.setText(StringRes.locateFailed);
                onRefresh();
            }
        });
    }

    /**
     * Called from initHeader and from a city tap while no cities are known; each grant starts a
     * new one-shot location request.
     */
    @SuppressLint("CheckResult")
	private void requestLocationPermission() {
        PermissionHelper.requestLocationFromFragment(this, new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // If permission is denied, the page loads without a location. If startLocation
                // throws, the page is refreshed without a location as well.
                if (aBoolean) {
                    try {
                        startLocation();
                    } catch (Exception ignored) {
                        onRefresh();
                    }
                } else {
                    onRefresh();
                }
            }
        });
    }
}
