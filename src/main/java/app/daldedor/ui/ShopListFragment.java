/*
 * Shows one shop's storefront: a header with the shop's name and address, a voucher and promotion
 * summary, a cart badge, and three tabs for products, comments and shop info. On first view
 * creation it asks for location permission, takes one fix, optionally looks up a geo area, then
 * requests shops by distance and binds the first result. A shop can also arrive as a sticky
 * OnStoreItemClickEvent from StoreListActivity. Both paths apply the same member-level gate before
 * calling bindShop, which builds the tabs on the first bind and on later binds refreshes the
 * existing child fragments through EventBus. Shared fields such as shop, shopId, vouchers and
 * needsLocate carry state between the asynchronous callbacks.
 */
package app.daldedor.ui;

import app.util.LoginNavigator;
import app.util.StatusBarUtils;
import app.util.GeoUtils;
import app.util.DialogHelper;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.PermissionHelper;
import app.util.ClickDebouncer;
import app.util.AccountManager;

import app.ids.AttrIds;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import app.adapter3.ShopPagerAdapter;
import app.adapter3.VoucherAdapter2;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.dialog.CommonDialog;
import app.product.detail.ShopInfoFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.chainstores.StoreListActivity;
import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.business.models.MallActive;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.RefreshCommentEvent;
import com.ixdelin.mobile.module.business.models.RefreshSSPEvent;
import com.ixdelin.mobile.module.business.models.ShopActiveContent;
import com.ixdelin.mobile.module.business.models.chainstores.OnStoreItemClickEvent;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.utils.PromotionHelper;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is created once and cached in rootView. Events are received from registration in
 * onCreateView until onDestroy, and the cart listener is held from onAttach until onDestroy.
 */
public class ShopListFragment extends BaseFragment implements View.OnClickListener {

    private View rootView = null;
    private ShopPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private BusinessShop shop;
    private String userId;
    /**
     * Set in onAttach and cleared to null in onDestroy; delayed callbacks and dismissLoading check
     * it for null before using it.
     */
    public AppCompatActivity activity;
    /**
     * Must hold the id of the shop being shown before bindShop runs, because the child fragments,
     * refresh events and activity request all use it.
     */
    private String shopId;
    //地址相关
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private Location location;
    /**
     * Gate for fetchNearbyShops. It starts false, only a successful location fix sets it true, and
     * fetchNearbyShops clears it, so each fix yields at most one shop request.
     */
    private boolean needsLocate;
    private double latitude;
    private double longitude;
    private String adCode;

    private TextView nameView;
    private TextView addressView;
    private Button cartButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Replaced with a new empty list by every bindShop and filled by fetchShopActivities; stays
     * null until the first bind.
     */
    private ArrayList<Voucher> vouchers;
    private View voucherContainer;
    private TextView promotionLabel;
    private TextView promotionTitle;
    private TextView offerCountView;
    private List<MallActive.MallSpecialOffer> specialOffers;
    private PromotionHelper promotionHelper;
    /**
     * Number of offer groups shown in the summary: one per special offer, plus one if any
     * full-reduction voucher exists, plus one if any face-value voucher exists.
     */
    private int offerCount;
    private RelativeLayout locationLayout;
    private VoucherAdapter2 voucherAdapter;
    /**
     * True after a location fix; decides whether tapping the location row opens the store list or
     * asks for permission again.
     */
    private boolean locationValid;

    private CommonDialog loadingDialog;

    /**
     * Handles the shop-by-distance response. It takes only the first result, records its id, then
     * either binds it or stops at a dialog when the shop is limited to certain member levels.
     */
    private ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>> shopCallback = new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
        @Override
        public void onSuccess(final MaxResponse<BusinessShop> response) {
            // A null response or a count of zero or less ends the flow with a not-found toast; the
            // loading dialog is closed first so it does not stay on screen.
            if (response == null || response.getCount() <= 0) {
                dismissLoading();
                MessageUtil.showToastRes(activity, StringRes.shopNotFound);
                return;
            }

            BusinessShop businessShop = response.getResults().get(0);
            shopId = businessShop.getObjectId();

            // A non-empty member-level list limits the shop. The loading dialog is closed before
            // any dialog appears, because this branch may end without binding.
            if (businessShop.getMemberLevelIds() != null && businessShop.getMemberLevelIds().size() > 0) {
                dismissLoading();

                // A null account id is treated as not logged in. Confirm starts the login flow and
                // cancel finishes the host activity.
                if (AccountManager.getInstance().getId(activity) == null) {
                    new AlertDialog.Builder(activity).setMessage(activity.getString(StringRes.loginRequiredForShop)).setPositiveButton(activity.getString(StringRes.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginNavigator.loginWithVisitorCheck(activity);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(activity.getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).create().show();
                } else {
                    // The account's nested level id must appear in the shop's list. Otherwise the
                    // only option finishes the activity, so the shop is never bound.
                    Object levelId = AccountManager.getInstance().getNestedValue(activity, "level", "id");
                    if (!businessShop.getMemberLevelIds().contains(levelId)) {
                        new AlertDialog.Builder(activity).setMessage(activity.getString(StringRes.memberLevelNotAllowed)).setPositiveButton(activity.getString(StringRes.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        }).create().show();
                    } else {
                        shop = businessShop;
                        bindShop();
                        dismissLoading();
                    }
                }
            } else {
                shop = businessShop;
                bindShop();
                dismissLoading();
            }
        }

        @Override
        public void onFail(Throwable e) {
            // Reports the error only when checkNetworkSilently returns true. Then, after 800 ms,
            // it finishes the host activity; the null check skips this if onDestroy has already
            // cleared activity.
            if (checkNetworkSilently()) {
                MessageUtil.showErrorToast(activity, e);
                dismissLoading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }, 800);
            }
        }
    };


    /**
     * Chosen after every location callback. A geo area lookup comes first only when the
     * locateByGeoArea flag is on and no geo area id is stored yet; either way the path ends in
     * fetchNearbyShops.
     */
    private void requestLocationOrShops() {
        // 如果是连锁服 先定位 拿到GeoId 在请求商铺
        boolean needLocation = activity.getResources().getBoolean(BoolRes.locateByGeoArea) && TextUtils.isEmpty(CommonLibApp.getInstance().getGeoAreaId());

        if (needLocation) {
            fetchGeoArea();
        } else {
            fetchNearbyShops();
        }
    }

    /**
     * Keeps the cart badge in step with CartManager; registered in onAttach and removed in
     * onDestroy.
     */
    private CartManager.CartChangeListener cartListener = new CartManager.CartChangeListener() {
        @Override
        public void onCartChanged() {
            refreshCartBadge();
        }
    };

    /**
     * Builds one summary row for a group of vouchers. isFull picks the full-reduction format,
     * which uses the threshold and face value, or the face-value-only format, and also picks the
     * label background.
     */
    private View createVoucherView(final ArrayList<Voucher> vouchers, boolean isFull) {

        View item = LayoutInflater.from(activity).inflate(ResourceIds.itemPromotion, null);
        TextView label = item.findViewById(IdRes.itemLabel);
        TextView content = item.findViewById(IdRes.itemContent);
        if (isFull) {
            String title = "";
            for (Voucher voucher : vouchers) {
                // Each formatted entry has every ".00" removed, so an amount rendered as "20.00"
                // reads "20" while "20.50" is left as is. The entries are then concatenated.
                String voucherTitle = String.format(activity.getString(StringRes.fullReductionFormat),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
                title += voucherTitle;
            }
            // Cuts the final character of the concatenated text. Callers pass only non-empty
            // groups, so title always holds at least one entry here.
            content.setText(title.substring(0, title.length() - 1));

            label.setText(StringRes.voucherLabel);
            label.setBackgroundResource(DrawableRes.fullReductionLabelBg);
        } else {
            String title = "";
            for (Voucher voucher : vouchers) {
                String voucherTitle = String.format(activity.getString(StringRes.voucherFaceValueFormat),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
                title += voucherTitle;
            }
            content.setText(title.substring(0, title.length() - 1));

            label.setText(StringRes.voucherLabel);
            label.setBackgroundResource(DrawableRes.voucherLabelBg);
        }
        return item;
    }

    /**
     * Shows the active that PromotionHelper picks from the promotions, giving its title and label,
     * with the promotion label background.
     */
    private View createPromotionView(List<Promotion> promotions) {

        View item = LayoutInflater.from(activity).inflate(ResourceIds.itemPromotion, null);
        TextView label = item.findViewById(IdRes.itemLabel);
        TextView content = item.findViewById(IdRes.itemContent);

        Active currentActive = promotionHelper.getCurrentActive(promotions, 0);
        content.setText(currentActive.getTitle());
        label.setText(currentActive.getLabel());
        label.setBackgroundResource(DrawableRes.promotionLabelBg);
        return item;
    }

    /**
     * Clearing needsLocate before the request means a second location callback cannot start a
     * duplicate load until a new fix sets it again.
     */
    private void fetchNearbyShops() {
        MessageUtil.logInfo("---");
        if (!needsLocate) {
            return;
        }
        showLoading();
        needsLocate = false;
        // Uses the position stored in CommonLibApp by the location listener rather than the fields
        // of this class; the request asks for page 0 with a size of 15.
        double lat = CommonLibApp.getInstance().getLocation().latitude;
        double lon = CommonLibApp.getInstance().getLocation().longitude;
        MallApi.getInstance().loadShopsByDistance(lat, lon, 0, 15, shopCallback);


    }

    /**
     * Runs only after fetchShopActivities has filled vouchers. The click handler for the voucher
     * sheet is attached here, so the sheet never opens before a voucher list exists.
     */
    private void updateOfferSummary() {
        voucherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoucherSheet();
            }
        });

        // Example: 2 special offers, 3 full-reduction vouchers and no face-value vouchers give 2 +
        // 1 + 0 = 3.
        offerCount = 0;
        ArrayList<Voucher> fullVouchers = new ArrayList<>();
        ArrayList<Voucher> faceVouchers = new ArrayList<>();
        for (Voucher voucher : vouchers) {
            if (voucher.isManJian()) {
                fullVouchers.add(voucher);
            } else {
                faceVouchers.add(voucher);
            }
        }

        if (specialOffers != null && !specialOffers.isEmpty()) {
            offerCount += specialOffers.size();
        }

        if (!fullVouchers.isEmpty()) {
            offerCount += 1;
        }

        if (!faceVouchers.isEmpty()) {
            offerCount += 1;
        }

        offerCountView.setText(String.format(activity.getString(StringRes.offerCountFormat), offerCount));

        // The single summary line follows a priority order: the first special offer's current
        // active, else the joined full-reduction vouchers, else the joined face-value vouchers.
        if (specialOffers != null && !specialOffers.isEmpty()) {

            MallActive.MallSpecialOffer offer = specialOffers.get(0);
            List<Promotion> actives = offer.getInfo();

            // If the first special offer has no info, the summary keeps whatever text it already
            // showed, and no voucher branch is tried.
            if (actives != null && !actives.isEmpty()) {
                Active currentActive = promotionHelper.getCurrentActive(actives, 0);
                promotionTitle.setText(currentActive.getTitle());
                promotionLabel.setText(currentActive.getLabel());
                promotionLabel.setBackgroundResource(DrawableRes.promotionLabelBg);
            }

        } else if (!fullVouchers.isEmpty()) {

            String title = "";
            for (Voucher voucher : fullVouchers) {
                String voucherTitle = String.format(activity.getString(StringRes.fullReductionFormat),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
                title += voucherTitle;
            }
            promotionTitle.setText(title.substring(0, title.length() - 1));

            promotionLabel.setText(StringRes.voucherLabel);
            promotionLabel.setBackgroundResource(DrawableRes.fullReductionLabelBg);

        } else if (!faceVouchers.isEmpty()) {

            String title = "";
            for (Voucher voucher : faceVouchers) {
                String voucherTitle = String.format(activity.getString(StringRes.voucherFaceValueFormat),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
                title += voucherTitle;
            }
            promotionTitle.setText(title.substring(0, title.length() - 1));

            promotionLabel.setText(StringRes.voucherLabel);
            promotionLabel.setBackgroundResource(DrawableRes.voucherLabelBg);
        }
    }

    /**
     * Every view here is looked up through rootView, so it must be called after onCreateView has
     * assigned rootView.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewInRoot(IdRes.toolbar);


        TextView search = (TextView) findViewInRoot(IdRes.searchBar);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shop != null) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("mall_id", shop.getObjectId());
                    activity.startActivity(intent);
                }
            }
        });

        View cart = findViewInRoot(IdRes.cartEntry);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CartActivity.class);
                activity.startActivity(intent);
            }
        });
        // The follow entry is hidden only when the hideFollow resource flag is true; otherwise it
        // keeps its layout visibility.
        if (activity.getResources().getBoolean(BoolRes.hideFollow)) {
            View follow = findViewInRoot(IdRes.followEntry);
            follow.setVisibility(View.GONE);
        }
        // Kept as a field because refreshCartBadge, which can run from the cart listener or an
        // event, sets its visibility and text.
        cartButton = (Button) findViewInRoot(IdRes.cartCount);

    }

    /**
     * The lists and promotionHelper made here are needed by bindShop and by the offer views. Some
     * views come from contentView and others from findViewInRoot, which works because rootView is
     * assigned just before this call.
     */
    private void initViews(View contentView) {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        promotionHelper = new PromotionHelper(activity);
        locationLayout = contentView.findViewById(IdRes.locationLayout);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickDebouncer rejects. After a fix, a tap opens the store list,
                // whose choice returns as OnStoreItemClickEvent; without a fix, it asks for
                // location permission again.
                if (ClickDebouncer.isClickAllowed()) {
                    if (locationValid) {
                        Intent intent = new Intent(activity, StoreListActivity.class);
                        startActivity(intent);
                    } else {
                        requestLocationPermission();
                    }
                }
            }
        });
        nameView = contentView.findViewById(IdRes.shopName);
        addressView = contentView.findViewById(IdRes.shopAddress);

        // The address stays hidden until bindShop fills it, so no empty placeholder shows while
        // loading.
        addressView.setVisibility(View.INVISIBLE);

        voucherContainer = contentView.findViewById(IdRes.voucherContainer);
        promotionLabel = contentView.findViewById(IdRes.promotionLabel);
        promotionTitle = contentView.findViewById(IdRes.promotionTitle);
        offerCountView = (TextView) findViewInRoot(IdRes.offerCount);
        tabLayout = (TabLayout) findViewInRoot(IdRes.tabLayout);
        viewPager = (ViewPager) findViewInRoot(IdRes.viewPager);

        initToolbar();

    }

    /**
     * Needs shop and shopId set first. It fills the header, sets up or refreshes the tabs, then
     * starts the activity request and recounts the cart.
     */
    private void bindShop() {
        if (!TextUtils.isEmpty(shop.getName()))
            nameView.setText(shop.getName());
        if (!TextUtils.isEmpty(shop.getAddress())) {
            addressView.setText(shop.getAddress());
        }
        addressView.setVisibility(View.VISIBLE);

        locationLayout.setClickable(true);
        // An empty fragments list means this is the first bind. The three tabs are created once;
        // on later binds the same fragments are reused and told about the new shop through events.
        if (fragments.size() == 0) {

            // The second argument is true only when the shop's open-up value is exactly 1.
            fragments.add(ProductFragment2.newInstance(shopId, shop.getOpenUp() == 1));
            fragments.add(CommentFragment.newInstance(shopId));
            fragments.add(ShopInfoFragment.newInstance(shopId));

            if (tabTitles.size() != 0)
                tabTitles.clear();
            tabTitles.add(activity.getString(StringRes.tabProducts));
            tabTitles.add(activity.getString(StringRes.tabComments));
            tabTitles.add(activity.getString(StringRes.tabShopInfo));
            // Titles are given in the same order as the fragments, so index 1 is the comments tab
            // that updateOrderTabTitle rewrites.
            pagerAdapter = new ShopPagerAdapter(getChildFragmentManager(), fragments, tabTitles);

            viewPager.setAdapter(pagerAdapter);
            // A limit of 3 with three pages keeps every tab's fragment alive while the user
            // swipes.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
        } else {
            MessageUtil.logInfo("postSticky");
            // Posted sticky, so a product fragment that registers later still receives the new
            // shop id; the comment refresh is posted as a normal event.
            EventBus.getDefault().postSticky(new RefreshSSPEvent(shopId, shop.getOpenUp() == 1));
            EventBus.getDefault().post(new RefreshCommentEvent(shopId));
        }
        // A fresh list is needed before the request because its success handler clears and fills
        // vouchers, and the summary and sheet iterate it.
        vouchers = new ArrayList<>();
        fetchShopActivities();
        refreshCartBadge();
        dismissLoading();
    }

    /**
     * The client and its option are created once and reused. The option asks for a single
     * high-accuracy fix, so each call yields one callback.
     */
    private void startLocation() throws Exception {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity);
        }

        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setOnceLocation(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }

        locationClient.setLocationOption(locationOption);

        // The listener is set again on every call, so only the latest one receives results. Each
        // result, good or bad, ends in requestLocationOrShops.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                MessageUtil.logTrace("locate log shop list  onLocationChanged : " + aMapLocation.toString());
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    try {
                        // When both the AOI name and the street are empty, the header shows the
                        // failure text and the address hides; the lines below still run.
                        if (TextUtils.isEmpty(aMapLocation.getAoiName()) && TextUtils.isEmpty(aMapLocation.getStreet())) {
                            nameView.setText(StringRes.locateFailed);
                            locationValid = false;
                            addressView.setVisibility(View.GONE);
                            dismissLoading();
                        }
                        location = aMapLocation;
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        adCode = aMapLocation.getAdCode();
                        // Setting needsLocate here is what lets the following
                        // requestLocationOrShops actually load shops.
                        needsLocate = true;
                        locationValid = true;
                        locationLayout.setClickable(true);
                        LatLng newPosition = new LatLng(latitude, longitude);
                        // The position is stored as a clone in CommonLibApp, where
                        // fetchNearbyShops reads it.
                        CommonLibApp.getInstance().setLocation(newPosition.clone());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dismissLoading();
                    MessageUtil.logTrace("locate log shop list location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    DialogHelper.showLocateFailNotice(getActivity(), aMapLocation.getErrorInfo());
                    nameView.setText(StringRes.locateFailed);
                    locationValid = false;
                    addressView.setVisibility(View.GONE);

                    // When system location is off, this more specific message replaces the generic
                    // failure text set just above.
                    if (!GeoUtils.isLocationEnabled(activity)) {
                        nameView.setText(StringRes.locationServiceDisabled);
                        locationValid = false;
                        addressView.setVisibility(View.GONE);
                    }

                }

                requestLocationOrShops();
            }
        });

        locationClient.startLocation();
    }

    /**
     * Builds a new bottom sheet on every tap. It splits vouchers the same way as
     * updateOfferSummary and adds one row each for the first special offer, the full-reduction
     * group and the face-value group, when non-empty, above a horizontal list of all vouchers.
     */
    private void showVoucherSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.sheetVouchers, null);

        RecyclerView recyclerView = view.findViewById(IdRes.voucherList);
        LinearLayout linearLayout = view.findViewById(IdRes.promotionContainer);

        ArrayList<Voucher> fullVouchers = new ArrayList<>();
        ArrayList<Voucher> faceVouchers = new ArrayList<>();
        for (Voucher voucher : vouchers) {
            if (voucher.isManJian()) {
                fullVouchers.add(voucher);
            } else {
                faceVouchers.add(voucher);
            }
        }
        // Clears the container so the rows added below are its only children.
        linearLayout.removeAllViews();
        if (specialOffers != null && !specialOffers.isEmpty()) {
            MallActive.MallSpecialOffer offer = specialOffers.get(0);
            List<Promotion> actives = offer.getInfo();
            if (actives != null && !actives.isEmpty()) {
                linearLayout.addView(createPromotionView(actives));
            }
        }

        if (!fullVouchers.isEmpty()) {
            linearLayout.addView(createVoucherView(fullVouchers, true));
        }
        if (!faceVouchers.isEmpty()) {
            linearLayout.addView(createVoucherView(faceVouchers, false));
        }

        voucherAdapter = new VoucherAdapter2(vouchers);
        recyclerView.setAdapter(voucherAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Adds a 10 dp spacing to each item of the horizontal list.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(PriceSpanUtils.dpToPx(activity, 10), 0, 0, 0));
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Receives the shop picked in StoreListActivity. The same member-level gate as the shop
     * callback decides whether the shop is bound.
     */
    @Subscribe(sticky = true)
    public void OnStoreItemClick(OnStoreItemClickEvent event) {
        try {
            MessageUtil.logInfo("OnStoreItemClick");
            // Removing the sticky event consumes it, so it is not delivered again on a later
            // registration; a missing event or shop shows the not-found toast.
            OnStoreItemClickEvent onStoreItemClickEvent = EventBus.getDefault().removeStickyEvent(OnStoreItemClickEvent.class);
            if (onStoreItemClickEvent == null || onStoreItemClickEvent.getBusinessShop() == null) {
                dismissLoading();
                MessageUtil.showToastRes(activity, StringRes.shopNotFound);
                return;
            }
            final BusinessShop businessShop = onStoreItemClickEvent.getBusinessShop();
            if (businessShop.getMemberLevelIds() != null && businessShop.getMemberLevelIds().size() > 0) {
                if (AccountManager.getInstance().getId(activity) == null) {
                    new AlertDialog.Builder(activity).setMessage(activity.getString(StringRes.loginRequiredForShop)).setPositiveButton(activity.getString(StringRes.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginNavigator.loginWithVisitorCheck(activity);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(activity.getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).create().show();
                } else {
                    // Like the shop callback, a level id that is not in the shop's list leaves the
                    // current shop in place and only offers to finish the activity.
                    Object levelId = AccountManager.getInstance().getNestedValue(activity, "level", "id");
                    if (!businessShop.getMemberLevelIds().contains(levelId)) {
                        new AlertDialog.Builder(activity).setMessage(activity.getString(StringRes.memberLevelNotAllowed)).setPositiveButton(activity.getString(StringRes.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        }).create().show();
                    } else {
                        shopId = onStoreItemClickEvent.getBusinessShop().getObjectId();
                        shop = businessShop;
                        MessageUtil.logInfo("successful-->shopId" + shopId);
                        bindShop();
                    }
                }
            } else {
                shopId = onStoreItemClickEvent.getBusinessShop().getObjectId();
                shop = businessShop;
                MessageUtil.logInfo("successful-->shopId" + shopId);
                bindShop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without action when the dialog was never created or the fragment has been destroyed.
     */
    public void dismissLoading() {
        if (loadingDialog == null || activity == null) {
            return;
        }

        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Returns early only when the fragment is detached and activity is already null. The badge
     * shows the summed count of all cart products.
     */
    public void refreshCartBadge() {
        if (isDetached() && activity == null)
            return;

        List<ProductData> productDatas = CartManager.getInstance(activity).getProducts();
        int quantity = 0;
        if (productDatas != null) {
            for (ProductData productData : productDatas) {
                quantity += productData.getCount();
            }
        }
        // An empty cart hides the badge. Counts above 99 show "99+"; for example, counts of 60 and
        // 50 sum to 110 and show "99+".
        if (quantity == 0) {
            cartButton.setVisibility(View.GONE);
        } else {
            cartButton.setVisibility(View.VISIBLE);
            cartButton.startAnimation(AnimationUtils.loadAnimation(activity, AttrIds.cartBadgeAnim));
            if (quantity > 99)
                cartButton.setText("99+");
            else
                cartButton.setText(String.valueOf(quantity));
        }
    }

    /**
     * The dialog is created lazily on the first call and shown again on later calls if hidden;
     * nothing happens without an activity.
     */
    public void showLoading() {
        if (loadingDialog == null && activity != null) {
            loadingDialog = new CommonDialog.Builder(activity).setLayout(ResourceIds.dialogLoading).create();
            loadingDialog.show();
        } else if (activity != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Rewrites the comments tab title at index 1. This runs only once bindShop has created the
     * three titles, and a count of zero shows the bare label.
     */
    public void updateOrderTabTitle(int count) {
        MessageUtil.logInfo("update count");
        if (pagerAdapter != null && pagerAdapter.getTitles().size() > 2) {
            StringBuilder stringBuilder = new StringBuilder();
            if (count == 0) {
                stringBuilder.append(activity.getString(StringRes.tabComments));
            } else {
                stringBuilder.append(activity.getString(StringRes.tabComments));
                // With a count of 5 the title becomes the comments label followed by "(5)".
                stringBuilder.append("(");
                stringBuilder.append(count);
                stringBuilder.append(")");
            }
            // Replacing the element at index 1 in place keeps the tab order, and
            // notifyDataSetChanged makes the tab strip show the new title.
            pagerAdapter.getTitles().remove(1);
            pagerAdapter.getTitles().add(1, stringBuilder.toString());
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity. The cart listener added here is
        // removed in onDestroy.
        activity = (AppCompatActivity) context;
        userId = AccountManager.getInstance().getId(activity);
        CartManager.getInstance(activity).addListener(cartListener);
    }

    /**
     * Delivered on the main thread because it touches the badge view. The sticky cart event is
     * removed so it triggers only one refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBusEvent(AMEvent.WaimaiCart event) {
        try {
            AMEvent.WaimaiCart cart = EventBus.getDefault().removeStickyEvent(AMEvent.WaimaiCart.class);
            if (cart != null) {
                refreshCartBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating, registering with EventBus and the location request happen only on the first
        // call. Later calls return the cached view, which avoids a duplicate EventBus
        // registration.
        if (rootView == null) {
            View contentView = inflater.inflate(ResourceIds.fragmentShopList,
                    container, false);
            // rootView must be set before initViews, because several of its lookups go through
            // findViewInRoot.
            rootView = contentView;
            initViews(contentView);
            EventBus.getDefault().register(this);
            requestLocationPermission();
        }
        // Applied on every call, including when the cached view is returned.
        StatusBarUtils.setStatusBarMargin(activity, 255, getResources().getColor(ColorRes.statusBar), null);
        return rootView;
    }

    /**
     * Undoes what onAttach and onCreateView set up and releases the location client; clearing
     * activity makes later delayed callbacks skip their work.
     */
    @Override
    public void onDestroy() {
        CartManager.getInstance(activity).removeListener(cartListener);
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        activity = null;
        super.onDestroy();
    }

    /**
     * Applies the status bar margin again when the base fragment reloads.
     */
    @Override
    public void onReload() {
        super.onReload();
        StatusBarUtils.setStatusBarMargin(activity, 255, getResources().getColor(ColorRes.statusBar), null);
    }

    private void fetchGeoArea() {
        // The geo area id is stored only when the response is non-null. Success and failure both
        // continue to fetchNearbyShops, so a failed lookup still loads shops.
        MallApi.getInstance().loadGeoArea(latitude, longitude, adCode, new ApiCallbacks.ApiCallback<GeoArea>() {
            @Override
            public void onSuccess(final GeoArea areas) {
                if (areas != null) {
                    CommonLibApp.getInstance().setGeoAreaId(areas.getObjectId());
                }
                fetchNearbyShops();
            }

            @Override
            public void onFail(Throwable e) {
                fetchNearbyShops();
            }
        });
    }


    /**
     * The result decides whether the voucher area shows. It needs at least one voucher or special
     * offer, and the hideVouchers flag must be off; a failure hides the area.
     */
    private void fetchShopActivities() {
        MallApi.getInstance().loadShopActiveContent(shopId, new ApiCallbacks.ApiCallback<ShopActiveContent>() {
            @Override
            public void onSuccess(ShopActiveContent shopActiveContent) {
                MaxResponse<Voucher> response = shopActiveContent.getFindMsg();
                specialOffers = shopActiveContent.getSpecialOfferEntities();
                if ((response != null && response.getCount() != 0
                        || specialOffers != null && !specialOffers.isEmpty())
                        && !activity.getResources().getBoolean(BoolRes.hideVouchers)) {
                    voucherContainer.setVisibility(View.VISIBLE);
                    // The list is cleared before adding the results so that a repeated response
                    // replaces the vouchers instead of appending to them.
                    vouchers.clear();
                    if (response != null) {
                        vouchers.addAll(response.getResults());
                    }
                    updateOfferSummary();
                } else {
                    voucherContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Throwable e) {
                voucherContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Works only after onCreateView has assigned rootView.
     */
    private View findViewInRoot(int id) {
        return rootView.findViewById(id);
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // If permission is granted, a single location request starts, and any exception from it is
        // shown as a toast. If it is denied, the system settings page for this app opens so the
        // user can grant it there.
        PermissionHelper.requestLocationFromFragment(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        startLocation();
                    } catch (Exception e) {
                        MessageUtil.showErrorToast(activity, e);
                    }
                } else {
                    Uri packageURI = Uri.fromParts("package", getActivity().getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
