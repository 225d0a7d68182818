/*
 * Shows one chain shop's home page. initViews asks for location permission and takes a single
 * high-accuracy fix. Each fix result calls refreshShopList, which may first resolve a geo area id
 * and then has the presenter fetch chain stores; the first result is access-checked and bound. A
 * sticky OnStoreItemClickEvent can supply the shop directly instead, and both paths end in
 * bindShopInfo. Tab and sort controls filter nothing here; they post ShopEvent objects on the
 * EventBus for other subscribers. hostActivity is set in onAttach before any view work and nulled
 * in onDestroy, which also releases the location client, cart listener and EventBus registration.
 */
package app.daldedor.ui;

import app.api3.MallApi;
import app.base2.BaseFragment;
import app.dialog.CommonDialog;
import res.R;
import app.shop.ShopTabsFragment;
import app.util.AccountManager;
import app.util.AppLog;
import app.util.ClickDebouncer;
import app.util.DialogHelper;
import app.util.GeoUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PermissionHelper;
import app.util.RouteIntents;
import app.util.ShareHelper;
import app.util.StatusBarUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.chainstores.StoreListActivity;
import com.ixdelin.mobile.module.business.contract.daldedor.DaldeDorRootContract;
import com.ixdelin.mobile.module.business.contract.presenter.daldedor.DaldeDorRootPresenter;
import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ShopEvent;
import com.ixdelin.mobile.module.business.models.chainstores.OnStoreItemClickEvent;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.utils.LocationHelper;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ShareContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 连锁店铺主页 Fragment
 */

public class DaldeDorRootFragment extends BaseFragment<DaldeDorRootPresenter> implements DaldeDorRootContract.View, View.OnClickListener {

    /**
     * Holds the last successful fix; written only in the location callback.
     */
    private Location currentLocation;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Starts false and is set true only by a successful fix, so fetchDaldeDorList does nothing
     * until a fix has arrived. It is cleared again as soon as a fetch starts.
     */
    private boolean needsReload;
    /**
     * When true, tapping the location bar opens the store list; when false, the tap asks for
     * location permission again.
     */
    private boolean locationReady;
    /**
     * latitude, longitude and adCode come from the last successful fix and feed locateThenFetch;
     * before any fix they keep their defaults (0.0, 0.0, null).
     */
    private double latitude;
    private double longitude;
    private String adCode;


    private ImageButton favorButton;
    private ImageButton shareButton;

    /**
     * Set in onAttach and nulled in onDestroy. Callbacks that may arrive late check it against
     * null before use.
     */
    public AppCompatActivity hostActivity;

    private int selectedTab = -1;
    private int previousTab = -1;
    /**
     * Taken from AccountManager in onAttach; empty means no logged-in user, and checkFavorState
     * then skips the network check.
     */
    private String userToken;

    private LocationHelper locationHelper;
    /**
     * Id of the shop being shown; used for favor calls, sharing, navigation and the child
     * ShopTabsFragment.
     */
    private String shopId;

    /**
     * Decides both the favor icon and whether a favor-button tap adds or removes the favorite.
     */
    public boolean isFavored;
    private BusinessShop businessShop;

    /**
     * Created lazily by showProgressDialog and reused for every later show and dismiss.
     */
    private CommonDialog progressDialog;

    //定位按钮
    private RelativeLayout locationBar;
    private TextView locationNameText;
    private TextView locationAddressText;
    private android.widget.Button cartBadge;

    private ImageButton navButton;

    private TextView selectTabText;
    private View selectTabIndicator;
    private FrameLayout selectTabLayout;
    private TextView productTabLabel;
    private View productPanel;
    private FrameLayout productTabLayout;
    private TextView productTabText;
    private View activityPanel;
    private FrameLayout activityTabLayout;
    private TextView activityTabText;
    private View introPanel;
    private FrameLayout introTabLayout;
    private TextView priceSortText;
    private FrameLayout priceSortLayout;
    private FrameLayout priceSortContainer;
    private TextView priceSortLabel;
    private com.ixdelin.mobile.module.common.widget.ArrowSortView priceSortArrow;
    private FrameLayout countSortLayout;
    private LinearLayout countSortContainer;
    private TextView countSortLabel;
    private com.ixdelin.mobile.module.common.widget.ArrowSortView countSortArrow;
    private LinearLayout countSortLabelLayout;
    private FrameLayout layoutToggleLayout;
    private ImageView layoutToggleIcon;
    private FrameLayout layoutToggleButton;
    /**
     * Toggles between 0 and 1 on each tap of the layout toggle; the value posted is the one held
     * before the toggle.
     */
    protected int layoutManagerType = 0;
    private LinearLayout listPanel;
    private LinearLayout selectPanel;

    /**
     * With the is_location_fenxiao flag on and no geo area id stored yet, the area is resolved
     * from the current coordinates first. Otherwise the list is fetched directly. Both paths end
     * in fetchDaldeDorList.
     */
    private void refreshShopList() {
        if (hostActivity.getResources().getBoolean(R.bool.is_location_fenxiao) && TextUtils.isEmpty(CommonLibApp.getInstance().getGeoAreaId())) {
            locateThenFetch();
        } else {
            fetchDaldeDorList();
        }
    }

    /**
     * Index 0 shows only the select panel and index 1 shows only the list panel. Any other index,
     * including 2 from the activity tab, hides both.
     */
    private void updateTabVisibility(int selectedTab) {
        if (selectedTab == 0) {
            selectPanel.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.GONE);
        } else if (selectedTab == 1) {
            selectPanel.setVisibility(View.GONE);
            listPanel.setVisibility(View.VISIBLE);
        } else {
            listPanel.setVisibility(View.GONE);
            selectPanel.setVisibility(View.GONE);
        }
    }

    /**
     * An empty token sets isFavored false without touching the icon. Otherwise the server reply
     * counts as favored only when it is non-null with a count above 0, and a failed call counts as
     * not favored.
     */
    private void checkFavorState() {
        if (TextUtils.isEmpty(userToken)) {
            isFavored = false;
        } else {
            MallApi.getInstance().hasFavorShop(userToken, shopId, new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {

                @Override
                public void onSuccess(MaxResponse<BusinessShop> response) {
                    if (response != null && response.getCount() > 0) {
                        isFavored = true;
                    } else {
                        isFavored = false;
                    }
                    updateFavorIcon();
                }

                @Override
                public void onFail(Throwable e) {
                    isFavored = false;
                    updateFavorIcon();
                }
            });
        }
    }

    /**
     * Runs only while needsReload is true and clears it before calling the presenter, so repeated
     * calls before the next fix start one request. The presenter answers through
     * onGetDaldeDorListSucc or onGetShopListFail.
     */
    private void fetchDaldeDorList() {
        MessageUtil.logInfo("---");
        if (!needsReload) {
            return;
        }
        showProgressDialog();
        needsReload = false;
        presenter.fetchChainStores();
    }

    /**
     * Needs businessShop and shopId already set by one of the two shop sources. Empty name or
     * address leaves the current text, but the address view is shown regardless. Ends by placing
     * the child tabs fragment.
     */
    private void bindShopInfo() {
        checkFavorState();
        refreshCartBadge();
        if (!TextUtils.isEmpty(businessShop.getName())) {
            locationNameText.setText(businessShop.getName());
        }

        if (!TextUtils.isEmpty(businessShop.getAddress())) {
            locationAddressText.setText(businessShop.getAddress());
        }
        locationAddressText.setVisibility(View.VISIBLE);
        locationBar.setClickable(true);
        loadStoreFragment(0);
    }

    private void bindViews() {

        // Looked up but not used further in this method.
        Toolbar toolbar = (Toolbar) findView(R.id.business_toolbar);

        //连锁店铺搜索
        TextView searchText = (TextView) findView(R.id.business_search_text);
        // Does nothing until a shop is bound; the shop's objectId is passed to search as
        // "mall_id".
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (businessShop != null) {
                    Intent intent = new Intent(hostActivity, SearchActivity.class);
                    intent.putExtra("mall_id", businessShop.getObjectId());
                    hostActivity.startActivity(intent);
                }
            }
        });

        View cartLayout = findView(R.id.business_cart);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.startActivity(new Intent(hostActivity, CartActivity.class));
            }
        });

        // With the is_show_localCart flag on, the bottom cart layout is hidden.
        if (hostActivity.getResources().getBoolean(R.bool.is_show_localCart)) {
            View bottomCartLayout = findView(R.id.business_cart_bottom_layout);
            bottomCartLayout.setVisibility(View.GONE);
        }

        cartBadge = (android.widget.Button) findView(R.id.business_cart_badge);

        selectTabText = (TextView) findView(R.id.tab_select_tab_text);
        selectTabIndicator = findView(R.id.tab_select_indicator);
        selectTabLayout = (FrameLayout) findView(R.id.tab_select_container);
        selectTabLayout.setOnClickListener(this);

        productTabLabel = (TextView) findView(R.id.tab_product_tab_text);
        productPanel = findView(R.id.tab_product_indicator);
        productTabLayout = (FrameLayout) findView(R.id.tab_product);
        productTabLayout.setOnClickListener(this);

        productTabText = (TextView) findView(R.id.tab_product_text);
        activityPanel = findView(R.id.tab_activity_indicator);
        activityTabLayout = (FrameLayout) findView(R.id.tab_activity);
        activityTabLayout.setOnClickListener(this);

        activityTabText = (TextView) findView(R.id.tab_activity_text);
        introPanel = findView(R.id.tab_intro_indicator);
        introTabLayout = (FrameLayout) findView(R.id.tab_intro);
        introTabLayout.setOnClickListener(this);

        priceSortText = (TextView) findView(R.id.stores_sort_price_text);
        priceSortContainer = (FrameLayout) findView(R.id.stores_sort_price_container);
        priceSortLayout = (FrameLayout) findView(R.id.stores_sort_price);
        priceSortLayout.setOnClickListener(this);

        priceSortLabel = (TextView) findView(R.id.stores_sort_price_tab_text);
        priceSortArrow = (com.ixdelin.mobile.module.common.widget.ArrowSortView) findView(R.id.stores_price_arrow_view);
        countSortLayout = (FrameLayout) findView(R.id.stores_sort_count);
        countSortContainer = (LinearLayout) findView(R.id.stores_sort_count_container);
        countSortLayout.setOnClickListener(this);

        countSortLabel = (TextView) findView(R.id.stores_sort_count_tab_text);
        countSortArrow = (com.ixdelin.mobile.module.common.widget.ArrowSortView) findView(R.id.stores_count_arrow_view);
        layoutToggleLayout = (FrameLayout) findView(R.id.stores_sort_layout_toggle);
        countSortLabelLayout = (LinearLayout) findView(R.id.stores_sort_count_label_container);

        layoutToggleLayout.setOnClickListener(this);
        layoutToggleLayout.setOnClickListener(this);
        layoutToggleIcon = (ImageView) findView(R.id.stores_layout_toggle_icon);
        layoutToggleButton = (FrameLayout) findView(R.id.stores_layout_toggle_layout);
        layoutToggleButton.setOnClickListener(this);

        listPanel = (LinearLayout) findView(R.id.business_shop_main_tab_tabs_container);
        selectPanel = (LinearLayout) findView(R.id.business_shop_main_classify_tab_tabs_container);
    }

    /**
     * Client and option are created on the first call and reused after that. Each call installs a
     * fresh listener and starts a single fix. Any exception, such as one thrown while building the
     * client, propagates to requestLocationPermission.
     */
    private void startLocation() throws Exception {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(hostActivity);
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setOnceLocation(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        }
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                MessageUtil.logTrace("locate log shop list  onLocationChanged : " + amapLocation.toString());
                // An error code of 0 means the fix succeeded. Every branch of this callback ends
                // in refreshShopList.
                if (amapLocation.getErrorCode() == 0) {
                    try {
                        // With neither an AOI name nor a street, the name text is replaced and the
                        // address hidden. The coordinates are still stored below, and
                        // locationReady still ends up true.
                        if (TextUtils.isEmpty(amapLocation.getAoiName()) && TextUtils.isEmpty(amapLocation.getStreet())) {
                            locationNameText.setText(R.string.business_auxiliary_locate_success);
                            locationReady = false;
                            locationAddressText.setVisibility(View.GONE);
                            dismissProgressDialog();
                        }

                        currentLocation = amapLocation;
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        adCode = amapLocation.getAdCode();
                        // Arms fetchDaldeDorList for the refresh at the end of this callback.
                        needsReload = true;

                        locationReady = true;
                        locationBar.setClickable(true);

                        LatLng location = new LatLng(latitude, longitude);
                        // Publishes a copy of the fix app-wide through CommonLibApp.
                        CommonLibApp.getInstance().setCurrentLatLng(location.clone());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure needsReload stays as it was, so the refreshShopList call below
                    // fetches nothing unless an earlier fix armed it.
                    dismissProgressDialog();
                    MessageUtil.logTrace("locate log shop list location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    DialogHelper.showLocateFailNotice(getActivity(), amapLocation.getErrorInfo());
                    locationNameText.setText(R.string.business_auxiliary_locate_success);
                    locationReady = false;
                    locationAddressText.setVisibility(View.GONE);
                    // With system location services off, the name shows a second hint that
                    // replaces the one set just above.
                    if (!GeoUtils.isLocationEnabled(hostActivity)) {
                        locationNameText.setText(R.string.business_locate_fail_hint2);
                        locationReady = false;
                        locationAddressText.setVisibility(View.GONE);
                    }
                }

                refreshShopList();
            }
        });
        locationClient.startLocation();

    }

    /**
     * Clears every tab style first, then highlights one. Index -1 highlights the select tab like 0
     * but posts no event, which loadStoreFragment relies on. Index 3 only posts the introduction
     * event and highlights nothing.
     */
    private void selectProductTab(int index) {
        resetTabStyles();
        updateTabVisibility(index);
        if (index == -1 || index == 0) {
            selectTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            selectTabIndicator.setVisibility(View.VISIBLE);
            if (index == 0) {
                EventBus.getDefault().post(new ShopEvent.SelectTabChoosed());
            }
        } else if (index == 1) {
            productTabLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            productPanel.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new ShopEvent.ProductTabChoosed());
        } else if (index == 2) {
            // Index 2 bolds productTabText and shows activityPanel.
            productTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            activityPanel.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new ShopEvent.ActivityTabChoosed());

        } else if (index == 3) {
            EventBus.getDefault().post(new ShopEvent.IntroductionTabChoosed());
        }
    }

    /**
     * Index 0 or -1 resets both arrows and marks price normal and count disabled, and only 0 posts
     * SortByDef. Indexes 1 and 2 flip their own arrow from its current state: state 0 or 2 shows
     * up and posts the Up event, while state 1 shows down and posts the Down event. For example,
     * price arrow state 1 with index 1 gives showDown and SortByPriceDown.
     */
    private void selectSortTab(int index) {
        if (index == 0 || index == -1) {
            priceSortContainer.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_normal_container));
            priceSortText.setTextColor(getResources().getColor(R.color.clr_sorts_tab_normal));
            countSortContainer.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_disabled_container));
            priceSortLabel.setTextColor(getResources().getColor(R.color.clr_sorts_tab_disabled));
            priceSortArrow.reset();
            countSortLabelLayout.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_disabled_container));
            countSortLabel.setTextColor(getResources().getColor(R.color.clr_sorts_tab_disabled));
            countSortArrow.reset();

            if (index == 0) {
                EventBus.getDefault().post(new ShopEvent.SortByDef());
            }
        } else if (index == 1) {
            priceSortContainer.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_disabled_container));
            priceSortText.setTextColor(getResources().getColor(R.color.clr_sorts_tab_disabled));
            countSortContainer.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_normal_container));
            priceSortLabel.setTextColor(getResources().getColor(R.color.clr_sorts_tab_normal));
            if (priceSortArrow.getArrow() == 0 || priceSortArrow.getArrow() == 2) {
                priceSortArrow.showUp();
                EventBus.getDefault().post(new ShopEvent.SortByPriceUp());
            } else if (priceSortArrow.getArrow() == 1) {
                priceSortArrow.showDown();
                EventBus.getDefault().post(new ShopEvent.SortByPriceDown());
            }
            countSortLabelLayout.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_disabled_container));
            countSortLabel.setTextColor(getResources().getColor(R.color.clr_sorts_tab_disabled));
            countSortArrow.reset();
        } else if (index == 2) {
            priceSortContainer.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_disabled_container));
            priceSortText.setTextColor(getResources().getColor(R.color.clr_sorts_tab_disabled));
            countSortContainer.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_disabled_container));
            priceSortLabel.setTextColor(getResources().getColor(R.color.clr_sorts_tab_disabled));
            priceSortArrow.reset();
            countSortLabelLayout.setBackground(getResources().getDrawable(R.drawable.stores_sort_tab_normal_container));
            countSortLabel.setTextColor(getResources().getColor(R.color.clr_sorts_tab_normal));
            if (countSortArrow.getArrow() == 0 || countSortArrow.getArrow() == 2) {
                countSortArrow.showUp();
                EventBus.getDefault().post(new ShopEvent.SortByCountUp());
            } else if (countSortArrow.getArrow() == 1) {
                countSortArrow.showDown();
                EventBus.getDefault().post(new ShopEvent.SortByCountDown());
            }
        }
    }

    /**
     * Users who need to log in are sent to login and nothing is sent. A missing token is filled
     * from AccountManager before the favor call. A failed call leaves the shop shown as not
     * favored.
     */
    private void toggleFavor() {
        if (AccountManager.getInstance().needLogin(hostActivity)) {
            LoginNavigator.loginWithVisitorCheck(hostActivity);
            return;
        }
        if (TextUtils.isEmpty(userToken)) {
            userToken = AccountManager.getInstance().getId(hostActivity);
        }

        MallApi.getInstance().favorShop(userToken, shopId, new ApiCallbacks.ApiCallback<FavorAddResponse>() {

            @Override
            public void onSuccess(FavorAddResponse response) {
                isFavored = true;
                updateFavorIcon();
                MessageUtil.showNoticeToast(hostActivity, R.string.business_shop_favor_succeed);
            }

            @Override
            public void onFail(Throwable e) {
                isFavored = false;
                updateFavorIcon();
                MessageUtil.showNoticeToast(hostActivity, R.string.business_shop_favor_failed);
            }
        });
    }

    /**
     * Puts every tab back to normal weight with its indicator hidden; selectProductTab calls it
     * before highlighting one.
     */
    private void resetTabStyles() {
        selectTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        selectTabIndicator.setVisibility(View.GONE);
        productTabLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        productPanel.setVisibility(View.GONE);
        productTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        activityPanel.setVisibility(View.GONE);
        activityTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        introPanel.setVisibility(View.GONE);
    }

    private void updateFavorIcon() {
        if (isFavored) {
            favorButton.setImageResource(R.mipmap.mcommon_shop_favor_icon_pressed);
        } else {
            favorButton.setImageResource(R.mipmap.mcommon_shop_favor_icon_normal);
        }
    }

    /**
     * The store comes from the EventBus.getDefault().removeStickyEvent(...) lookup, not from the parameter. Shops with a
     * non-empty memberLevelIds list need a logged-in user whose level id is in that list. Any
     * exception here is printed and swallowed.
     */
    @Subscribe(sticky = true)
    public void OnStoreItemClick(OnStoreItemClickEvent event) {//接收前一页面点击事件传递
        try {
            MessageUtil.logInfo("OnStoreItemClick");
            // Removing the sticky event makes it handled once, so it is not delivered again on a
            // later registration.
            OnStoreItemClickEvent stickyEvent = EventBus.getDefault().removeStickyEvent(OnStoreItemClickEvent.class);
            if (stickyEvent != null && stickyEvent.getBusinessShop() != null) {
                if (stickyEvent.getBusinessShop().getMemberLevelIds() != null && stickyEvent.getBusinessShop().getMemberLevelIds().size() > 0) {
                    if (AccountManager.getInstance().getId(hostActivity) == null) {
                        // The negative button finishes the host activity, so the screen cannot
                        // stay open for a locked shop without login.
                        new AlertDialog.Builder(hostActivity)
                                .setMessage(hostActivity.getString(R.string.account_not_login_locked_content))
                                .setPositiveButton(hostActivity.getString(R.string.action_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LoginNavigator.loginWithVisitorCheck(hostActivity);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(hostActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hostActivity.finish();
                            }
                        }).create().show();
                        return;
                    }
                    // The user's level id is read from nested account data and compared with the
                    // shop's allowed ids using the list's contains.
                    Object levelId = AccountManager.getInstance().getNestedValue(hostActivity, "level", "id");
                    if (!stickyEvent.getBusinessShop().getMemberLevelIds().contains(levelId)) {
                        // The only button finishes the host activity, whatever its label.
                        new AlertDialog.Builder(hostActivity)
                                .setMessage(hostActivity.getString(R.string.business_shop_error_no_perm))
                                .setPositiveButton(hostActivity.getString(R.string.action_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        hostActivity.finish();
                                    }
                                }).create().show();
                        return;
                    }
                }
                // shopId and businessShop are set only after the access checks pass.
                shopId = stickyEvent.getBusinessShop().getObjectId();

                businessShop = stickyEvent.getBusinessShop();
                MessageUtil.logInfo("successful-->shopId" + shopId);
                bindShopInfo();
                dismissProgressDialog();

            } else {
                dismissProgressDialog();
                MessageUtil.showToastRes(hostActivity, R.string.business_shop_not_found);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && (hostActivity != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns early only when the fragment is detached and also has no activity. Product counts
     * are summed, so counts 60 and 45 show "99+", while 3 and 4 show "7". A total of 0 hides the
     * badge, and every non-zero refresh replays the bounce animation.
     */
    public void refreshCartBadge() {
        if (isDetached() && hostActivity == null) {
            return;
        }
        List<ProductData> items = CartManager.getInstance(hostActivity).getProducts();
        int count = 0;
        if (items != null) {
            for (ProductData p : items) {
                count += p.getCount();
            }
        }
        if (count == 0) {
            cartBadge.setVisibility(View.GONE);
        } else {
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.scale_bounce));
            if (count > 99) {
                cartBadge.setText("99+");
            } else {
                cartBadge.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Each call replaces the child with a new ShopTabsFragment for the current shopId.
     * commitAllowingStateLoss lets the commit go through even after state is saved. The select tab
     * is then highlighted silently through index -1 and its panel shown.
     */
    public void loadStoreFragment(int index) {
        AppLog.trace();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ShopTabsFragment fragment = ShopTabsFragment.newInstance(shopId);


        transaction.replace(R.id.tab_fragment_container_ac, fragment);
        transaction.commitAllowingStateLoss();
        selectedTab = 0;
        selectProductTab(-1);
        updateTabVisibility(0);
        // Records the requested index; this method always shows tab 0 itself.
        pendingTab = index;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        hostActivity = (AppCompatActivity) context;
        userToken = AccountManager.getInstance().getId(hostActivity);
        // Paired with removeCartListener in onDestroy; both use the same listener instance.
        CartManager.getInstance(hostActivity).addCartListener(cartChangeListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The same button adds or removes the favorite depending on isFavored.
        if (id == R.id.business_shop_main_favor_button) {
            if (!isFavored) {
                toggleFavor();
            } else {
                cancelFavor();
            }
            return;
        }
        if (id == R.id.business_shop_main_share_button) {
            if (businessShop == null) {
                return;
            }
            String uid = AccountManager.getInstance().getId(hostActivity);
            // For example, shopId "s1" with uid "u9" gives the default share URL plus
            // "/mall/s1?uid=u9". With no uid the query part is left off.
            String shopShareUrl = ShareHelper.getDefaultShareUrl(hostActivity) + "/mall/" + shopId;
            if (!TextUtils.isEmpty(uid)) {
                shopShareUrl += "?uid=" + uid;
            }

            String miniProgramPath = ShareHelper.buildH5Url(activity, "/pages/b2b2c/mall/detail/index", "mallshop/" + shopId);
            // With the is_mall_jump_path flag on, the mini-program path is rebuilt as a jump page
            // carrying the shop id and, when logged in, the user id as introducer.
            if (getResources().getBoolean(R.bool.is_mall_jump_path)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("dianPuId", shopId);
                if (!TextUtils.isEmpty(uid)) {
                    param.put("introducerId", uid);
                }
                miniProgramPath = ShareHelper.buildJumpPage(hostActivity, "dianpu_bbc_detail_index", param);
            }
            ShareContent shareContent = new ShareContent.Builder()
                    .title(businessShop.getName())
                    .desc(businessShop.getDesc())
                    .picUrl(TextUtils.isEmpty(businessShop.getLogo()) ? null : businessShop.getLogo())
                    .shareUrl(shopShareUrl)
                    .circleShare(true)
                    .circleShareType(5)
                    .circleShareId(businessShop.getObjectId())
                    .miniProgramPath(miniProgramPath)
                    .copyToShare(true).build();
            ShareHelper.shareWithDomain(activity, shareContent);
            return;
        }
        if (id == R.id.tab_select_container) {
            selectProductTab(0);
            return;
        }
        if (id == R.id.tab_product) {
            selectProductTab(1);
            return;
        }
        if (id == R.id.tab_activity) {
            selectProductTab(2);
            return;
        }
        if (id == R.id.tab_intro) {
            // Unlike the other tabs, this one posts directly and leaves tab styles and panels as
            // they were.
            EventBus.getDefault().post(new ShopEvent.IntroductionTabChoosed());
            return;
        }
        if (id == R.id.stores_sort_price) {
            selectSortTab(0);
            return;
        }
        // The stores_sort_count view drives index 1, the price arrow. The
        // stores_sort_layout_toggle view below drives index 2, the count arrow.
        if (id == R.id.stores_sort_count) {
            selectSortTab(1);
            return;
        }
        if (id == R.id.stores_sort_layout_toggle) {
            selectSortTab(2);
            return;
        }
        if (id == R.id.stores_layout_toggle_layout) {
            // Posts the old type, then flips the field and icon, so taps alternate 0, 1, 0.
            if (layoutManagerType == 0) {
                EventBus.getDefault().post(new ShopEvent.LayoutManagerType(0));
                layoutManagerType = 1;
                layoutToggleIcon.setImageResource(R.mipmap.stores_sort_tab_toggle_wrap_icon);
            } else {
                EventBus.getDefault().post(new ShopEvent.LayoutManagerType(1));
                layoutManagerType = 0;
                layoutToggleIcon.setImageResource(R.mipmap.stores_sort_tab_toggle_full_icon);
            }
            return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.trace();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflating, initViews and EventBus
        // registration happen only once per fragment instance. The status bar margin is reapplied
        // on every call.
        if (rootView == null) {
            int layoutId = getLayoutResId();
            if (layoutId == 0) {
                throw new IllegalArgumentException(" layout id can not be 0");
            }
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initViews(rootView);
            // This registration is paired with EventBus.getDefault().unregister(this) in onDestroy.
            EventBus.getDefault().register(this);
        }
        StatusBarUtils.setStatusBarMargin(hostActivity, 255, getResources().getColor(R.color.white), null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        CartManager.getInstance(hostActivity).removeCartListener(cartChangeListener);
        EventBus.getDefault().unregister(this);
        hostActivity = null;
        super.onDestroy();
    }

    @Override
    public void onGetDaldeDorListSucc(MaxResponse<BusinessShop> response) {//获取到列表中商家信息
        // A null reply or a count of 0 means no shop: the dialog is closed and a toast shown.
        if (response == null || response.getCount() <= 0) {
            dismissProgressDialog();
            MessageUtil.showToastRes(hostActivity, R.string.business_shop_not_found);

            return;
        }
        // Only the first result is used. shopId is set before the access checks, so it holds this
        // id even when binding is refused below.
        BusinessShop shop = response.getResults().get(0);
        shopId = shop.getObjectId();
        if (shop.getMemberLevelIds() != null && shop.getMemberLevelIds().size() > 0) {
            dismissProgressDialog();
            if (AccountManager.getInstance().getId(hostActivity) == null) {
                new AlertDialog.Builder(hostActivity)
                        .setMessage(hostActivity.getString(R.string.account_not_login_locked_content))
                        .setPositiveButton(hostActivity.getString(R.string.action_login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoginNavigator.loginWithVisitorCheck(hostActivity);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(hostActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hostActivity.finish();
                    }
                }).create().show();
                return;
            }
            Object levelId = AccountManager.getInstance().getNestedValue(hostActivity, "level", "id");
            if (!shop.getMemberLevelIds().contains(levelId)) {
                new AlertDialog.Builder(hostActivity)
                        .setMessage(hostActivity.getString(R.string.business_shop_error_no_perm))
                        .setPositiveButton(hostActivity.getString(R.string.action_login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hostActivity.finish();
                            }
                        }).create().show();
                return;
            }

        }
        businessShop = shop;
        bindShopInfo();
        dismissProgressDialog();

    }

    @Override
    public void onGetShopListFail(Throwable e) {
        // Skips everything once the fragment is no longer added to its activity.
        if (!isAdded()) {
            return;
        }
        MessageUtil.showErrorToast(hostActivity, e);
        dismissProgressDialog();
        // 请求店铺信息失败的情况下,关闭当前activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hostActivity != null) {
                    hostActivity.finish();
                }
            }
        }, 800);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reapplies the same white status bar margin as onCreateView.
        StatusBarUtils.setStatusBarMargin(hostActivity, 255, getResources().getColor(R.color.white), null);

    }

    @Override
    public void showProgressDialog() {
        if (progressDialog == null && hostActivity != null) {
            progressDialog = new CommonDialog.Builder(hostActivity)
                    .setLayout(R.layout.mservice_view_progresshub).create();
            progressDialog.show();
        } else if (hostActivity != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Kept in a final field so the same instance is both added and removed.
     */
    private final CartManager.CartListener cartChangeListener = new CartManager.CartListener() {

        @Override
        public void onCartChanged() {
            refreshCartBadge();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.business_fragment_daldedor_main;
    }

    @Override
    protected void lazyLoad() throws NullPointerException {
        super.lazyLoad();

    }

    @Override
    protected void initPresenter() {
        presenter = new DaldeDorRootPresenter();

    }

    @Override
    protected void initViews(View view) {

        // Views must be found before bindViews and requestLocationPermission run, because the
        // location callback and binding write to them.
        favorButton = (ImageButton) findView(R.id.business_shop_main_favor_button);
        shareButton = (ImageButton) findView(R.id.business_shop_main_share_button);
        favorButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        //定位与跳转按钮

        locationHelper = new LocationHelper(hostActivity);
        // The bar stays non-clickable until a fix or a bound shop enables it.
        locationBar = (RelativeLayout) view.findViewById(R.id.reload_location_bar);
        locationBar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Drops taps that ClickDebouncer does not allow.
                if (!ClickDebouncer.isClickAllowed()) {
                    return;
                }

                if (locationReady) {
                    Intent intent = new Intent(hostActivity, StoreListActivity.class);
                    startActivity(intent);
                } else {
                    requestLocationPermission();

                }

            }
        });

        navButton = (ImageButton) findView(R.id.reload_location_nav_button);
        navButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Any exception from building or starting the route intent is printed and
                    // ignored.
                    startActivity(RouteIntents.supportMallIntent(activity, shopId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        locationNameText = (TextView) view.findViewById(R.id.reload_location_name);
        locationAddressText = (TextView) view.findViewById(R.id.reload_location_address);
        // INVISIBLE keeps the address's space in the layout until bindShopInfo shows it.
        locationAddressText.setVisibility(View.INVISIBLE);

        bindViews();
        // Starts the chain: permission, then a fix, then the shop list fetch.
        requestLocationPermission();
    }

    /**
     * Uses the current userToken without a login check. On failure isFavored and the icon stay as
     * they were.
     */
    private void cancelFavor() {
        MallApi.getInstance().unfavorShop(userToken, shopId, new ApiCallbacks.ApiCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody result) {
                isFavored = false;
                updateFavorIcon();
                MessageUtil.showNoticeToast(hostActivity, R.string.business_shop_cancel_favor_succeed);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showNoticeToast(hostActivity, R.string.business_shop_cancel_favor_failed);
            }
        });
    }

    /**
     * Sends the coordinates and adCode from the last fix. The area id is stored only for a
     * non-null reply, and both success and failure go on to fetchDaldeDorList.
     */
    private void locateThenFetch() {

        MallApi.getInstance().loadGeoArea(latitude, longitude, adCode, new ApiCallbacks.ApiCallback<GeoArea>() {

            @Override
            public void onSuccess(GeoArea response) {
                if (response != null) {
                    CommonLibApp.getInstance().setGeoAreaId(response.getObjectId());
                }
                fetchDaldeDorList();
            }

            @Override
            public void onFail(Throwable e) {
                fetchDaldeDorList();
            }
        });
    }

    /**
     * If permission is denied, the system settings page for this app opens. Any exception from
     * startLocation is logged and shown as a locate failure notice.
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {

        PermissionHelper.requestLocationFromFragment(this, new io.reactivex.functions.Consumer<Boolean>() {

            public void accept(Boolean granted) {
                if (granted) {
                    try {
                        startLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogHelper.showLocateFailNotice(getActivity(), e.getMessage());
                    }
                } else {
                    Uri packageUri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Written by loadStoreFragment.
     */
    private int pendingTab = -1;
}
