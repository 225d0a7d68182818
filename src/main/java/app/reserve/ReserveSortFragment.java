/*
 * Hosts a sort bar above a child ReserveItemListFragment and rebuilds that child with the chosen
 * sort string and coordinates whenever the sort changes. Taps go through onClick to selectSort.
 * selectSort restyles the bar, remembers each column's direction, flips it when the same column is
 * tapped twice, and calls setSortType. setSortType maps the type number to a sort string. It
 * either shows the list at once or, when distance sort is enabled, first asks for location
 * permission and locates with the AMap client, whose callback calls showList. readArguments must
 * run before bindViews, because bindViews reads bbcModule; both run once, when the root view is
 * first inflated.
 */
package app.reserve;

import app.base3.BaseFragment;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.StringIds;
import app.res.ViewIds;
import app.util.DialogHelper;
import app.util.GeoUtils;
import app.util.MessageUtil;
import app.util.PermissionHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixdelin.mobile.module.common.CommonColors;
import com.ixdelin.mobile.module.common.CommonDrawables;
import com.ixdelin.mobile.module.common.widget.ArrowSortView;

import io.reactivex.functions.Consumer;

public class ReserveSortFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Context context;

    public ReserveItemListFragment listFragment;
    public LinearLayout filterOptionLayout;
    public LinearLayout filterToggleLayout;
    private ImageView filterIcon;
    private TextView defaultSortText;
    private TextView distanceSortText;
    private TextView depositSortText;
    public LinearLayout depositSortLayout;
    private ArrowSortView depositArrow;
    private TextView scoreSortText;
    public LinearLayout scoreSortLayout;
    private ArrowSortView scoreArrow;
    private TextView reserveNumSortText;
    public LinearLayout reserveNumSortLayout;
    private ArrowSortView reserveNumArrow;
    public LinearLayout filterPanel;
    private View defaultSortOption;
    private View reserveNumSortOption;
    private TextView defaultOptionText;
    private TextView reserveNumOptionText;
    private ImageView defaultSortIcon;
    private ImageView reserveNumSortIcon;
    /**
     * Set true in bindViews, when distance sort is offered. After that, setSortType goes through
     * permission and locating before it shows the list, until the user denies location.
     */
    private boolean isLocated = false;
    /**
     * Longitude and latitude from the last successful fix. They stay 0.0 until a fix arrives and
     * are passed to the list fragment either way.
     */
    private double mLN = 0.0;
    private double mLA = 0.0;
    /**
     * Last type given to setSortType, from 0 to 8. showFilterPanel reads it to mark the active
     * option.
     */
    private int sortType = 0;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Direction memory for the deposit column: 0 means ascending (type 2) and 1 means descending
     * (type 3). It starts at 0, so the first deposit tap sorts ascending.
     */
    private int depositOrder = 0;
    /**
     * Same scheme for the reserve-count and score columns: 0 means ascending and 1 means
     * descending. Both start at 1, so the first tap on either sorts descending (type 6 or type 4).
     */
    private int reserveNumOrder = 1;
    private int scoreOrder = 1;

    /**
     * Index given to the previous selectSort call. Tapping the same index again flips that
     * column's direction instead of reusing it.
     */
    private int lastSortIndex = 0;
    private String category;
    private boolean bbcModule;
    private boolean itemLayout;
    /**
     * Sort string passed to the list fragment. Distance sort (type 8) sets it to "".
     */
    public String sortOrder;

    /**
     * Returns every sort label to the normal color, the default label to its default text, all
     * arrows to neutral and the filter icon to unselected. selectSort and the panel options call
     * it before they highlight a single choice.
     */
    private void resetFilterViews() {
        defaultSortText.setText(getString(StringIds.stringDefault));
        defaultSortText.setTextColor(getResources().getColor(ColorRes.colorTextNormal));
        distanceSortText.setTextColor(getResources().getColor(ColorRes.colorTextNormal));
        depositSortText.setTextColor(getResources().getColor(ColorRes.colorTextNormal));
        scoreSortText.setTextColor(getResources().getColor(ColorRes.colorTextNormal));
        reserveNumSortText.setTextColor(getResources().getColor(ColorRes.colorTextNormal));
        depositArrow.reset();
        scoreArrow.reset();
        reserveNumArrow.reset();
        updateFilterIcon(false);
    }

    /**
     * The client is built once, set up for a single, latest fix with address. Later calls reuse it
     * and only start locating again. Both outcomes of the listener call showList, so the list
     * appears even without a fix; in that case mLA and mLN keep their earlier values.
     */
    private void startLocating() throws Exception {
        if (mLocationClient == null) {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);

            mLocationClient = new AMapLocationClient(context);
            mLocationClient.setLocationOption(mLocationOption);

            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    MessageUtil.logTrace("onLocationChanged : " + aMapLocation.toString());
                    // An error code of 0 marks a successful fix.
                    if (aMapLocation.getErrorCode() == 0) {
                        mLA = aMapLocation.getLatitude();
                        mLN = aMapLocation.getLongitude();
                        showList();
                    } else {
                        showList();
                        MessageUtil.logTrace("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());

                        DialogHelper.showLocateFailNotice(getActivity(), aMapLocation.getErrorInfo());
                    }
                }
            });
        }
        mLocationClient.startLocation();
    }

    private void updateFilterIcon(boolean hasOtherSort) {
        // mutate gives this drawable its own state, so the color filter does not tint other views
        // that use the same resource.
        Drawable filterDrawable = getResources().getDrawable(CommonDrawables.drawableSortIcon).mutate();
        if (hasOtherSort) {
            filterDrawable.setColorFilter(getResources().getColor(CommonColors.colorSelected), PorterDuff.Mode.SRC_ATOP);
        } else {
            filterDrawable.setColorFilter(getResources().getColor(CommonColors.colorUnselected), PorterDuff.Mode.SRC_ATOP);
        }
        this.filterIcon.setImageDrawable(filterDrawable);
    }

    /**
     * The panel offers only default (type 0) and reserve count (type 6). Any other active sort,
     * such as deposit or distance, is first reset through selectSort(0), which also reloads the
     * list with the default sort.
     */
    private void showFilterPanel() {
        filterPanel.setVisibility(View.VISIBLE);

        //文字颜色、选中图标复位
        defaultOptionText.setTextColor(getResources().getColor(ColorRes.colorTextNormal));
        defaultSortIcon.setVisibility(View.GONE);
        reserveNumOptionText.setTextColor(getResources().getColor(ColorRes.colorTextNormal));
        reserveNumSortIcon.setVisibility(View.GONE);

        if (this.sortType == 0) {
            defaultSortText.setText(getResources().getString(StringIds.stringDefault));
            defaultOptionText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            defaultSortIcon.setVisibility(View.VISIBLE);
        } else if (this.sortType == 6) {
            defaultSortText.setText(getResources().getString(StringIds.stringSortReserveNum));
            reserveNumOptionText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            reserveNumSortIcon.setVisibility(View.VISIBLE);
        } else {
            selectSort(0);
            defaultSortText.setText(getResources().getString(StringIds.stringDefault));
            defaultOptionText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            defaultSortIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If permission is granted, locating starts and the list appears from the location callback.
     * An exception from startLocating shows the list and a locate failure notice, as a failed fix
     * does. If permission is denied, a toast is shown and the fragment falls back to the
     * default sort, shown without asking again.
     */
    @SuppressLint("CheckResult")
    protected void requestLocationPermission() {
        PermissionHelper.requestLocationFromFragment(
                this,
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            try {
                                startLocating();
                            } catch (Exception e) {
                                showList();
                                DialogHelper.showLocateFailNotice(getActivity(), e.getMessage());
                            }
                        } else {
                            MessageUtil.showToastRes(context, StringIds.stringLocateNoPermission);
                            isLocated = false;
                            selectSort(0);
                        }
                    }
                }
        );
    }

    /**
     * Needs rootView, context and bbcModule to be set first, so it is called from readArguments
     * after inflation. It ends with selectSort(0), which produces the first list load with the
     * default sort.
     */
    protected void bindViews() {
        filterOptionLayout = (LinearLayout) rootView.findViewById(ViewIds.filterOptionLayout);
        filterToggleLayout = (LinearLayout) rootView.findViewById(ViewIds.filterToggleLayout);
        defaultSortText = (TextView) rootView.findViewById(ViewIds.defaultSortText);
        filterIcon = (ImageView) rootView.findViewById(ViewIds.filterIcon);
        distanceSortText = (TextView) rootView.findViewById(ViewIds.distanceSortText);
        distanceSortText = (TextView) rootView.findViewById(ViewIds.distanceSortText);
        depositSortText = (TextView) rootView.findViewById(ViewIds.depositSortText);
        depositSortLayout = (LinearLayout) rootView.findViewById(ViewIds.depositSortLayout);
        depositArrow = (ArrowSortView) rootView.findViewById(ViewIds.depositArrow);
        scoreSortText = (TextView) rootView.findViewById(ViewIds.scoreSortText);
        scoreSortLayout = (LinearLayout) rootView.findViewById(ViewIds.scoreSortLayout);
        scoreArrow = (ArrowSortView) rootView.findViewById(ViewIds.scoreArrow);
        reserveNumSortText = (TextView) rootView.findViewById(ViewIds.reserveNumSortText);
        reserveNumSortLayout = (LinearLayout) rootView.findViewById(ViewIds.reserveNumSortLayout);
        reserveNumArrow = (ArrowSortView) rootView.findViewById(ViewIds.reserveNumArrow);
        filterPanel = (LinearLayout) rootView.findViewById(ViewIds.filterPanel);
        defaultSortOption = rootView.findViewById(ViewIds.defaultSortOption);
        reserveNumSortOption = rootView.findViewById(ViewIds.reserveNumSortOption);
        defaultOptionText = (TextView) rootView.findViewById(ViewIds.defaultOptionText);
        reserveNumOptionText = (TextView) rootView.findViewById(ViewIds.reserveNumOptionText);
        defaultSortIcon = (ImageView) rootView.findViewById(ViewIds.defaultSortIcon);
        reserveNumSortIcon = (ImageView) rootView.findViewById(ViewIds.reserveNumSortIcon);

        filterPanel.setVisibility(View.GONE);
        filterToggleLayout.setOnClickListener(this);
        depositSortLayout.setOnClickListener(this);
        scoreSortLayout.setOnClickListener(this);
        reserveNumSortLayout.setOnClickListener(this);

        // Distance sort is offered only when all three checks pass; onClick repeats the same test
        // for the toggle. When it is offered, reserve count leaves the bar and appears only as a
        // panel option, and the filter icon is shown.
        if (bbcModule && getResources().getBoolean(DrawableIds.locationSortEnabled)
                && GeoUtils.hasAmapApiKey(context)) {
            // From here on, setSortType routes through permission and locating.
            isLocated = true;
            filterPanel.setOnClickListener(this);
            defaultSortOption.setOnClickListener(this);
            reserveNumSortOption.setOnClickListener(this);

            distanceSortText.setVisibility(View.VISIBLE);
            reserveNumSortLayout.setVisibility(View.GONE);
            distanceSortText.setOnClickListener(this);
            filterIcon.setVisibility(View.VISIBLE);
        } else {
            reserveNumSortLayout.setVisibility(View.VISIBLE);
            distanceSortText.setVisibility(View.GONE);
            filterIcon.setVisibility(View.GONE);
        }

        selectSort(0);
    }

    /**
     * The types come in pairs for one column's two directions, as selectSort assigns them. For
     * example, the second tap on deposit gives type 3, "-deposit,priorOrder". A type outside 0–8
     * changes sortType but leaves sortOrder as it was.
     */
    protected void setSortType(int type) {
        sortType = type;
        switch (type) {
            case 0:
                sortOrder = "priorOrder,-createdAt";
                break;
            case 1:
                sortOrder = "+createdAt,priorOrder";
                break;
            case 2:
                sortOrder = "+deposit,priorOrder";
                break;
            case 3:
                sortOrder = "-deposit,priorOrder";
                break;
            case 4:
                sortOrder = "-score,priorOrder";
                break;
            case 5:
                sortOrder = "+score,priorOrder";
                break;
            case 6:
                sortOrder = "-totalReserveNum,priorOrder";
                break;
            case 7:
                sortOrder = "+totalReserveNum,priorOrder";
                break;
            case 8:
                sortOrder = "";
                break;
        }
        // With location on, the list is shown directly only when both coordinates are above zero
        // and the sort string is non-empty. Type 8 sets "", so distance sort always goes through
        // permission and a fresh fix. For example, with mLA 31.2 and mLN 121.5, type 0 shows the
        // list at once, while type 8 requests permission again.
        if (isLocated) {
            if (mLA > 0 && mLN > 0 && !TextUtils.isEmpty(sortOrder)) {
                showList();
            } else {
                requestLocationPermission();
            }
        } else {
            showList();
        }
    }

    /**
     * Each call builds a new list fragment and replaces the one in listContainer; listFragment
     * always refers to the latest. commitAllowingStateLoss lets this run from location and
     * permission callbacks even after the state has been saved.
     */
    protected void showList() {
        listFragment = new ReserveItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("sort", sortOrder);
        bundle.putBoolean("bbc_module", bbcModule);
        bundle.putBoolean("itemLayout", itemLayout);
        bundle.putDouble("location_la", mLA);
        bundle.putDouble("location_lo", mLN);
        listFragment.setArguments(bundle);

        getChildFragmentManager()
                .beginTransaction()
                .replace(ViewIds.listContainer, listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // rootView is kept across view recreation, so readArguments, bindViews and the first load
        // run once per fragment instance. Later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds2.layoutReserveSort, container, false);
            readArguments();
        }

        return rootView;
    }

    /**
     * Index 0 is default, 1 deposit, 2 score, 3 reserve count and 4 distance. For example,
     * starting from default, a score tap gives a down arrow and type 4. A second score tap flips
     * scoreOrder to 0 and gives an up arrow and type 5.
     */
    protected void selectSort(int index) {
        resetFilterViews();
        if (index == 0) {
            defaultSortText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            updateFilterIcon(true);
            setSortType(0);
        } else if (index == 1) {
            depositSortText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            if (lastSortIndex == index) {
                if (depositOrder == 0) {
                    depositArrow.showDown();
                    depositOrder = 1;
                    setSortType(3);
                } else {
                    depositArrow.showUp();
                    depositOrder = 0;
                    setSortType(2);
                }
            } else {
                if (depositOrder == 1) {
                    depositArrow.showDown();
                    setSortType(3);
                } else {
                    depositArrow.showUp();
                    setSortType(2);
                }
            }
        } else if (index == 2) {
            scoreSortText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            if (lastSortIndex == index) {
                if (scoreOrder == 0) {
                    scoreArrow.showDown();
                    scoreOrder = 1;
                    setSortType(4);
                } else {
                    scoreArrow.showUp();
                    scoreOrder = 0;
                    setSortType(5);
                }
            } else {
                if (scoreOrder == 0) {
                    scoreArrow.showUp();
                    setSortType(5);
                } else {
                    scoreArrow.showDown();
                    setSortType(4);
                }
            }
        } else if (index == 3) {
            reserveNumSortText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));

            if (lastSortIndex == index) {
                if (reserveNumOrder == 0) {
                    reserveNumArrow.showDown();
                    reserveNumOrder = 1;
                    setSortType(6);
                } else {
                    reserveNumArrow.showUp();
                    reserveNumOrder = 0;
                    setSortType(7);
                }
            } else {
                if (reserveNumOrder == 0) {
                    reserveNumArrow.showUp();
                    setSortType(7);
                } else {
                    reserveNumArrow.showDown();
                    setSortType(6);
                }
            }
        } else if (index == 4) {
            distanceSortText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            setSortType(8);
        }

        // Stored only after setSortType returns, so the next call compares against this index.
        lastSortIndex = index;
    }

    /**
     * Reads the category and two flags, both defaulting to false, then binds the views and
     * triggers the first load.
     */
    protected void readArguments() {
        Bundle bundle = getArguments();
        category = bundle.getString("category");
        bbcModule = bundle.getBoolean("bbc_module", false);
        itemLayout = bundle.getBoolean("itemLayout", false);
        bindViews();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // When distance sort is available, the toggle opens or closes the panel and returns early,
        // skipping the hideFilterPanel at the end. Otherwise it acts as the default-sort button.
        if (id == ViewIds.filterToggleLayout) {
            if (bbcModule && getResources().getBoolean(DrawableIds.locationSortEnabled)
                    && GeoUtils.hasAmapApiKey(context)) {
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    hideFilterPanel();
                } else {
                    showFilterPanel();
                }
                return;
            } else {
                selectSort(0);
            }
        } else if (id == ViewIds.scoreSortLayout) {
            selectSort(2);
        } else if (id == ViewIds.depositSortLayout) {
            selectSort(1);
        } else if (id == ViewIds.reserveNumSortLayout) {
            selectSort(3);
        } else if (id == ViewIds.distanceSortText) {
            selectSort(4);
            requestLocationPermission();
        } else if (id == ViewIds.defaultSortOption) {
            // Panel options set the type directly, not through selectSort, so lastSortIndex keeps
            // its previous value.
            resetFilterViews();
            defaultSortText.setText(getString(StringIds.stringDefault));
            defaultSortText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            setSortType(0);
            updateFilterIcon(true);
        } else if (id == ViewIds.reserveNumSortOption) {
            resetFilterViews();
            defaultSortText.setText(getString(StringIds.stringSortReserveNum));
            defaultSortText.setTextColor(getResources().getColor(ColorRes.colorTextSelected));
            setSortType(6);
            updateFilterIcon(true);
        }
        // Every click path except the panel toggle ends by closing the panel.
        hideFilterPanel();
    }

    private void hideFilterPanel() {
        filterPanel.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops and releases the location client so no later fix calls showList. Clearing the
        // field means a later startLocating would build a new client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
