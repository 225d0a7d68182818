/*
 * Shows a home screen with either a paged list of nearby shops or a paged product list, topped by
 * header rows for top banners, banners and quick entries, inside a pull-to-refresh RecyclerView on
 * a two-span grid. onCreateView builds the layout once, wires the toolbar, the list and the
 * location label, then asks for location permission. A location fix or an address picked in
 * PickAddressActivity updates latitude and longitude and reloads the shops. The scroll listener,
 * onRefresh, reloadData and the load callbacks share the paging fields (loadOffset, totalCount,
 * loadingMore, endReachedShown), and loadingMore decides whether a response replaces the list or
 * appends to it. A CartManager listener keeps the cart badge current from onCreateView until
 * onDestroy.
 */
package app.product.detail;

import app.adapter3.ShopHomeAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.ids.AttrIds;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.GeoUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PermissionHelper;
import app.util.PriceSpanUtils;
import app.util.StatusBarUtils;
import app.util.UnreadCountManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.PickAddressActivity;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.activities.ScannerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.widget.ToolbarAlphaBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so the pull-down gesture calls onRefresh, which
 * restarts paging from the first page.
 */
public class BusinessHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView locationView;
    private TextView titleView;
    private Context context;
    /**
     * Position of the next item to request. It is set to the current list size after each page and
     * reset to 0 by onRefresh and reloadData.
     */
    private int loadOffset;
    /**
     * Total item count reported by the server. It is taken only from the first response after a
     * reset to 0, and the scroll listener compares it with the list size to decide whether more
     * pages exist.
     */
    private int totalCount;
    /**
     * loadingMore is true while a next-page request is pending. It stops the scroll listener from
     * starting another request and tells the callback to append rather than replace.
     * endReachedShown limits the "no more data" toast to once per refresh cycle.
     */
    private boolean loadingMore, endReachedShown;
    /**
     * scrollY adds up every dy and scrollThreshold is the screen height. With a 1920 px screen,
     * the back-to-top button appears once the list is more than 1920 px down from the top.
     */
    private int scrollY, scrollThreshold;
    private ImageButton scrollToTopButton;
    private boolean locationEnabled;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler = new Handler();
    private ArrayList<NewBanner>topBanners = new ArrayList<>();
    private ArrayList<NewBanner> banners = new ArrayList<>();
    private ArrayList<Quick> quickEntries = new ArrayList<>();
    private ArrayList<Product> products = new ArrayList<>();
    private View rootView;
    /**
     * Posted 100 ms after the list is set up, and removed by every load callback. If the first
     * response arrives sooner, the spinner never appears.
     */
    private Runnable showRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };
    /**
     * Coordinates sent with shop requests. They start from the app-wide LatLng when one is stored,
     * and are replaced by a location fix or a picked address.
     */
    private double latitude, longitude;
    private ShopHomeAdapter adapter;
    private ArrayList<BusinessShop> shops = new ArrayList<>();
    /**
     * Read from home_list_mode == 2 in onCreateView. It chooses shops or products for the first
     * load, for paging and for refresh.
     */
    private boolean shopListMode = false;
    private Address selectedAddress;
    private View messageBadge;
    private ToolbarAlphaBehavior toolbarBehavior;
    private Toolbar toolbar;
    /**
     * Only the comparison sortType == 10 reaches the shop request, as a boolean. Both fields are
     * replaced through the adapter's sort listener.
     */
    private int sortType = 10;
    private String sortOrder = "asc,priorOrder";
    private View bottomView;
    private Button cartCountView;
    /**
     * Registered once in onCreateView and removed in onDestroy, so the badge follows cart changes
     * made elsewhere.
     */
    private final CartManager.CartChangeListener cartListener = new CartManager.CartChangeListener() {
        @Override
        public void onCartChanged() {
            updateCartBadge();
        }
    };


    /**
     * The label is shown and clickable only when location mode is on and an AMap key is present. A
     * tap opens PickAddressActivity with request code 20, the code onActivityResult checks for.
     */
    private void initLocationView() {
        locationView = (TextView)rootView.findViewById(IdRes.location_text);
        if (locationEnabled && GeoUtils.hasAmapApiKey(context)) {
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PickAddressActivity.class);
                    startActivityForResult(intent, 20);
                }
            });
            locationView.setVisibility(View.VISIBLE);
            // In the immersive layout, the label sits below the status bar plus a 54 dp toolbar.
            // At density 3 with a 63 px status bar, the top margin is 63 + 162 = 225 px.
            if (context.getResources().getBoolean(BoolRes.immersive_toolbar)) {
                ((CoordinatorLayout.LayoutParams) locationView.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeightFromResources(context)+PriceSpanUtils.dpToPx(context,54);
            }
        } else {
            locationView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the title and back-to-top views and hides both. The scroll listener added earlier
     * relies on scrollToTopButton once scrolling starts.
     */
    private void initScrollToTop() {
        scrollThreshold = PriceSpanUtils.getScreenHeight(context);
        titleView = (TextView)rootView.findViewById(IdRes.title_text);
        scrollToTopButton = (ImageButton) rootView.findViewById(IdRes.back_to_top);
        titleView.setVisibility(View.GONE);
        scrollToTopButton.setVisibility(View.GONE);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the accumulated offset to match the jump to the top. It also resets the
                // toolbar behavior's offset so the toolbar returns to its top-of-list look.
                scrollY = 0;
                layoutManager.scrollToPosition(0);
                if (toolbarBehavior != null && toolbar != null) {
                    toolbarBehavior.setScrollOffset(toolbar, 0);
                    toolbarBehavior.reset();
                }
            }
        });
    }

    private void initRecyclerView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.refresh_layout);
        if (context.getResources().getBoolean(BoolRes.immersive_toolbar)) {
            int offset = PriceSpanUtils.dpToPx(context, 64);
            // Moves the spinner below the transparent toolbar. At density 3, 64 dp is 192 px, so
            // the spinner starts at 192 px and ends at 192 * 5 / 3 = 320 px.
            refreshLayout.setProgressViewOffset(false, offset, (offset * 5 / 3));
        }
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_first, ColorRes.refresh_scheme_second, ColorRes.refresh_scheme_third);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(IdRes.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.bottom = 1;
                outRect.top = 0;
                if(context.getResources().getInteger(IntegerRes.product_display_mode) == 2
                    && 2 == adapter.getItemViewType(parent.getChildAdapterPosition(view))) {//原来是哪个位置产生的view，其Adapter中的position又是哪个
                    outRect.right = 2;
                    outRect.bottom = 2;
                } else {
                    outRect.right = 0;
                }
            }
        });

        // Two spans. The lookup below gives every row both spans except product cells in mode 2,
        // which sit two per row.
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In two-column display, product items take one of the two spans
                if(context.getResources().getInteger(IntegerRes.product_display_mode) == 2
                        && 2 == adapter.getItemViewType(position)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the location label slides in from -350 px over 800 ms, and
                // the bottom view reappears only when the animation ends. Any other scroll state
                // hides both at once.
                if(RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (locationEnabled) {
                        locationView.setVisibility(View.VISIBLE);
                        // The animation runs only when location is enabled, so with location off
                        // the bottom view stays hidden after the first scroll.
                        ObjectAnimator objectAnimator =ObjectAnimator.ofFloat(locationView,"translationY",-350.0F,0.0F).setDuration(800);
                        objectAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                bottomView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }) ;
                        objectAnimator.start();
                    }
                } else {
                    locationView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging is checked only on downward scrolls and only when no page request is
                // pending.
                if (dy > 0) {
                    if (!loadingMore) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        // Load the next page once the last item is visible
                        if ((visibleItemCount + firstVisibleItems) >= totalItemCount) {
                            if (shopListMode) {
                                if (totalCount > shops.size()) {
                                    MessageUtil.logTrace(" getting more");
                                    // The offset becomes the current list size so the next page
                                    // starts after the loaded items. loadingMore is set before the
                                    // request so the callback appends.
                                    loadOffset = shops.size();
                                    loadingMore = true;
                                    refreshLayout.setRefreshing(true);
                                    loadShops();
                                } else {
                                    // When everything is loaded, the toast shows once until
                                    // onRefresh or reloadData clears the flag.
                                    if (!endReachedShown) {
                                        endReachedShown = true;
                                        MessageUtil.showToastRes(context, StringRes.no_more_data);
                                    }
                                }
                            } else {
                                if (totalCount > products.size()) {
                                    MessageUtil.logTrace(" getting more");
                                    loadOffset = products.size();
                                    loadingMore = true;
                                    refreshLayout.setRefreshing(true);
                                    loadProducts();
                                } else {
                                    if (!endReachedShown) {
                                        endReachedShown = true;
                                        MessageUtil.showToastRes(context, StringRes.no_more_data);
                                    }
                                }
                            }
                        }
                    }
                }

                // dy is negative when scrolling up, so scrollY goes back down and the button hides
                // again near the top.
                scrollY += dy;
                if (scrollY - scrollThreshold > 0) {
                    scrollToTopButton.setVisibility(View.VISIBLE);//判断滑动距离，设置回到首页按钮的可见性
                } else {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }
        });

        // Shows the spinner for the first load unless a response cancels it first.
        handler.postDelayed(showRefreshRunnable, 100);

        // Starts the list load and the three header loads side by side. This happens only when the
        // product list is empty.
        if (products.isEmpty()) {
            if (shopListMode) {
                loadShops();
            } else {
                loadProducts();
            }
            loadTopBanners();
            loadBanners();
            loadQuickEntries();
        }

        // The adapter holds these same list instances. The callbacks clear and refill them in
        // place and then notify, so the fields must never be reassigned.
        adapter = new ShopHomeAdapter(context, shops, products, topBanners, banners, quickEntries);
        recyclerView.setAdapter(adapter);
        // A new sort is stored, then reloadData fetches shops again from offset 0. In product mode
        // nothing is reloaded.
        adapter.setListener(new ShopHomeAdapter.SortListener() {
            @Override
            public void onSortChanged(int type, String order) {
                sortType = type;
                sortOrder = order;
                reloadData();
            }
        });
        initScrollToTop();
    }

    private void initToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(IdRes.toolbar);
        ImageButton scanBtn = (ImageButton) view.findViewById(IdRes.scan_button);
        TextView searchTv = (TextView) toolbar.findViewById(IdRes.search_text);

        // messageBadge is assigned only in this branch. That is why onResume checks the same
        // message_enabled flag before the unread check touches the badge.
        if (getResources().getBoolean(BoolRes.message_enabled)) {
            view.findViewById(IdRes.message_button).setVisibility(View.VISIBLE);
            view.findViewById(IdRes.message_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who needs to log in is sent to login instead of messages.
                    if (AccountManager.getInstance().needLogin(context)) {
                        LoginNavigator.loginWithVisitorCheck(context);
                        return;
                    }

                    // Routing by module level: a bbc level below 1001 opens the message center
                    // with the bbc flag true. Otherwise a business level below 1001 opens it with
                    // the flag false. Otherwise the notice page opens.
                    if (getResources().getInteger(IntegerRes.bbc_module_level)<1001){
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(getActivity().getString(StringRes.app_scheme) + "://module.account.message.center"));
                        intent.putExtra("INTENT_KEY_IS_BBC",true);
                        startActivity(intent);
                    } else if(getResources().getInteger(IntegerRes.business_module_level)<1001) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(getActivity().getString(StringRes.app_scheme) + "://module.account.message.center"));
                        intent.putExtra("INTENT_KEY_IS_BBC",false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(getActivity().getString(StringRes.app_scheme) + "://module.account.message.notice"));
                        startActivity(intent);
                    }
                }
            });

            messageBadge = view.findViewById(IdRes.message_badge);
        }
        // Tints the left compound drawable of the search text. mutate gives this drawable its own
        // state, so the color filter does not reach other users of the same resource.
        Drawable drawable = searchTv.getCompoundDrawables()[0];
        drawable.mutate();
        drawable.setColorFilter(context.getResources().getColor(ColorRes.search_icon_tint), PorterDuff.Mode.SRC_ATOP);
        searchTv.setCompoundDrawables(drawable, null, null, null);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScannerActivity.class);
                intent.putExtra("fromWhere", 1);
                startActivity(intent);
            }
        });

        bottomView = view.findViewById(IdRes.location_bottom);
        // The cart button opens CartActivity. hide_cart removes the whole cart layout, including
        // the badge that updateCartBadge still sets.
        view.findViewById(IdRes.cart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CartActivity.class));
            }
        });

        if (context.getResources().getBoolean(BoolRes.hide_cart)) {
            view.findViewById(IdRes.cart_layout).setVisibility(View.GONE);
        }

        if (locationEnabled) {
            view.findViewById(IdRes.location_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(IdRes.location_layout).setVisibility(View.GONE);
        }

        cartCountView = (Button) view.findViewById(IdRes.cart_count);

        // Immersive mode puts a top-to-bottom gradient, from translucent black to transparent,
        // behind the toolbar. toolbarBehavior is set only here, which is why the other code
        // null-checks it.
        if (context.getResources().getBoolean(BoolRes.immersive_toolbar)) {
            // Gradient shadow
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0x47000000,0});
            gd.mutate();
            toolbar.setBackgroundDrawable(gd);

            int statusColor = context.getResources().getColor(ColorRes.status_bar_color);
            StatusBarUtils.setStatusBarMargin(getActivity(), 0, statusColor, toolbar);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarBehavior = (ToolbarAlphaBehavior) params.getBehavior();
        }
    }

    /**
     * Requests a single AMap fix that includes an address. The listener stops and destroys the
     * client on the first callback, so each call gives at most one result.
     */
    private void startLocation() throws Exception {
        final AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);

        final AMapLocationClient locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                MessageUtil.logTrace("onLocationChanged : " + amapLocation.toString());
                locationClient.stopLocation();
                locationClient.onDestroy();
                // Any nonzero error code takes the failure path. Success shows the AOI name,
                // stores the coordinates app-wide and reloads shops.
                if (amapLocation.getErrorCode() == 0) {
                    locationView.setText(String.format(context.getString(StringRes.location_format), amapLocation.getAoiName()));
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    LatLng latLng =new LatLng(latitude,longitude);
                    CommonLibApp.getInstance().setCurrentLatLng(latLng);
                    reloadData();
                } else {
                    MessageUtil.logTrace("location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    // On failure, a dialog shows the library's error text and the label says
                    // location failed. When system location services are off, the label is
                    // replaced with that message and a toast follows.
                    DialogHelper.showLocateFailNotice(getActivity(), amapLocation.getErrorInfo());
                    locationView.setText(StringRes.location_failed);
                    if (!GeoUtils.isLocationEnabled(context)) {
                        locationView.setText(StringRes.location_service_disabled);
                        MessageUtil.showToastRes(context,StringRes.location_service_disabled);

                    }
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * Resets the paging state and fetches shops from offset 0, with no delayed spinner. In product
     * mode it does nothing, and it never reloads the banner or quick-entry rows.
     */
    private void reloadData() {
        if (shopListMode) {
            loadOffset = 0;
            totalCount = 0;
            loadingMore = false;
            endReachedShown = false;
            toastShown = false;
            loadShops();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 20, the address picker, is handled. A cancelled
        // pick keeps the previous location.
        if ((resultCode != Activity.RESULT_OK) || (requestCode != 20)) {
            return;
        }
        selectedAddress = (Address) data.getSerializableExtra("address");
        // The label shows the building name, or the street when the building is null.
        locationView.setText(String.format(context.getString(StringRes.location_format), selectedAddress.getBuilding() == null ? selectedAddress.getStreet() : selectedAddress.getBuilding()));
        latitude = selectedAddress.getLatitude();
        longitude = selectedAddress.getLongitude();
        LatLng latLng = new LatLng(latitude,longitude);
        // Stored app-wide so later screens and new fragment views start from the picked address.
        CommonLibApp.getInstance().setCurrentLatLng(latLng);
        reloadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // rootView survives view recreation. When it already exists, the same view is returned
        // without rebuilding it or registering the cart listener a second time.
        if (rootView == null) {
            // location_mode == 1 enables the location label, its click and the slide-in animation.
            locationEnabled = context.getResources().getInteger(IntegerRes.location_mode) == 1;
            loadOffset = 0;
            loadingMore = false;
            shopListMode = context.getResources().getInteger(IntegerRes.home_list_mode) == 2;
            LatLng latLng = CommonLibApp.getInstance().getCurrentLatLng();
            if(latLng!=null){
                latitude = latLng.latitude;
                longitude=latLng.longitude;
            }

            if (context.getResources().getBoolean(BoolRes.immersive_toolbar)){
                rootView = inflater.inflate(ResourceIds.fragment_business_home_immersive, container, false);

            } else {
                rootView = inflater.inflate(ResourceIds.fragment_business_home, container, false);
            }
            initToolbar(rootView);
            initRecyclerView(rootView);
            initLocationView();


            requestLocationPermission();

            CartManager.getInstance(context).addListener(cartListener);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartManager.getInstance(context).removeListener(cartListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts the cart on each resume, in addition to the change listener.
        updateCartBadge();
        // The unread check runs only when messages are enabled (so the badge exists) and the user
        // is logged in.
        if (getResources().getBoolean(BoolRes.message_enabled)) {
            if (!AccountManager.getInstance().needLogin(getActivity())) {
                bindKeyboardListener();
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        if (CommonLibApp.getInstance().getResources().getBoolean(BoolRes.immersive_toolbar)) {
            if (toolbarBehavior != null && toolbar != null) {
                toolbarBehavior.restore(toolbar);
            }
        }
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        // Refreshes on becoming visible only when toastShown is set and the product list is still
        // empty. Refreshing clears toastShown, so this fires once per flagged state.
        if (visible && toastShown && products.isEmpty()) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        loadOffset = 0;
        totalCount = 0;
        loadingMore = false;
        endReachedShown = false;
        toastShown = false;
        if (shopListMode) {
            loadShops();
        } else {
            loadProducts();
        }
        loadTopBanners();
        loadBanners();
        loadQuickEntries();
    }

    /**
     * Adds up item counts rather than counting rows. Counts of 40, 50 and 20 give 110, which shows
     * as "99+". A count of 0 hides the badge, and the animation replays on every nonzero update.
     */
    public void updateCartBadge() {
        List<ProductData> cartItems = CartManager.getInstance(context).getCartItems();
        int count = 0;
        if(cartItems!=null) {
            for (ProductData item : cartItems) {
                count += item.getCount();
            }
        }
        if (count == 0)
            cartCountView.setVisibility(View.GONE);
        else {
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.startAnimation(AnimationUtils.loadAnimation(context, AttrIds.cart_badge_anim));
            if (count > 99)
                cartCountView.setText("99+");
            else
                cartCountView.setText(String.valueOf(count));
        }
    }

    // Shows or hides the unread message badge
    private void bindKeyboardListener( ) {
        // The callback shows or hides the badge according to the unread count.
        UnreadCountManager.refreshUnreadCount(new UnreadCountManager.UnreadCallback() {
            @Override
            public void onNoUnread() {
                messageBadge.setVisibility(View.GONE);
            }

            @Override
            public void onHasUnread() {
                messageBadge.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadShops() {
        // Requests 10 shops starting at loadOffset, near latitude and longitude, with the current
        // sort order.
        MallApi.getInstance().loadMallsByLocation(sortType == 10, latitude, longitude, loadOffset, 10, sortOrder, new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
            @Override
            public void onSuccess(MaxResponse<BusinessShop> response) {
                // totalCount keeps the first response's count until a refresh or reload resets it
                // to 0.
                if (totalCount == 0) {
                    totalCount = response.getCount();
                }
                // An empty page leaves the list, the adapter and loadingMore as they were.
                if (response.getResults().size() > 0) {
                    // Without loadingMore this is a first page and replaces the list. Otherwise it
                    // is appended and the flag is cleared, so the next page can be requested.
                    if (!loadingMore) {
                        shops.clear();
                    } else {
                        loadingMore = false;
                    }
                    shops.addAll(response.getResults());
                    loadOffset = shops.size();
                    adapter.notifyDataSetChanged();
                }
                // Cancels the delayed spinner if it has not fired yet and hides any visible
                // spinner.
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable e) {
                // Clearing loadingMore lets a later scroll retry the same offset, since loadOffset
                // was not advanced.
                loadingMore = false;
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
                checkNetworkSilently();
            }
        });
    }

    /**
     * Keeps at most five banners, so 8 returned gives the first five via subList(0, 5). An empty
     * response clears the list without notifying the adapter.
     */
    private void loadBanners() {//bannerList
        MallApi.getInstance().loadBanners(new ApiCallbacks.ApiCallback<List<NewBanner>>() {
            @Override
            public void onSuccess(List<NewBanner> list) {
                banners.clear();
                if (list!=null&&list.size()>0) {
                    if (list.size() >= 5){
                        banners.addAll(list.subList(0,5));
                    } else {
                        banners.addAll(list);
                    }
                    adapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    private void loadProducts() {
        // Requests 10 products starting at loadOffset. Unlike loadShops, it sends no location or
        // sort.
        MallApi.getInstance().loadProductList(loadOffset, 10, new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> response) {
                if (totalCount == 0) {
                    totalCount = response.getCount();
                }

                // The same replace-or-append rule as loadShops, using the products list.
                if (response.getResults().size() > 0) {
                    if (!loadingMore) {
                        products.clear();
                    } else {
                        loadingMore = false;
                    }

                    products.addAll(response.getResults());
                    loadOffset = products.size();
                    adapter.notifyDataSetChanged();
                }
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable e) {
                loadingMore = false;
                handler.removeCallbacks(showRefreshRunnable);
                refreshLayout.setRefreshing(false);
                checkNetworkSilently();
            }
        });
    }

    /**
     * Replaces the quick entries and redraws header row 0 only when the response has items.
     */
    private void loadQuickEntries() {
        MallApi.getInstance().loadQuickList(new ApiCallbacks.ApiCallback<List<Quick>>() {
            @Override
            public void onSuccess(List<Quick> list) {
                quickEntries.clear();
                if (list!= null&&list.size()>0){
                    quickEntries.addAll(list);
                    adapter.notifyItemChanged(0);
                }
            }

            // On failure the previous entries stay as they were.
            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * Unlike loadBanners, this notifies row 0 even when the response is empty, so the header also
     * shows a cleared list.
     */
    private void loadTopBanners() {
        MallApi.getInstance().loadBannerList(new ApiCallbacks.ApiCallback<List<NewBanner>>() {
            @Override
            public void onSuccess(List<NewBanner> list) {
                topBanners.clear();
                if (list != null &&list.size()>0) {
                    topBanners.addAll(list);
                }
                adapter.notifyItemChanged(0);
            }

            // On failure the previous top banners stay as they were.
            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    /**
     * If permission is granted, a single location fix starts, and an exception thrown while
     * starting it ends the attempt without any message. If it is denied, a toast explains that
     * location permission was refused.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {

        PermissionHelper.requestLocationFromFragment(this, new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        startLocation();
                    } catch (Exception e) {
                    }
                } else {
                    MessageUtil.showToastRes(context, StringRes.location_permission_denied);

                }
            }
        });
    }
}
