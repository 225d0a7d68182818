/*
 * Shows one category as a banner carousel over a row of scrollable tabs, one per sub-category,
 * above a paged content area that holds a product list or a deeper category fragment for each tab.
 * Data loads in a two-step chain: loadBanners, then onBannersLoaded, then loadCategories and
 * showCategories, with the loading flag keeping the requests from overlapping. The tab strip, the
 * content pager and a pop-up option menu all read and write selectedIndex so that the three stay
 * in step. Sticky login and logout events, handled only between onStart and onStop, trigger a
 * reload through reloadAfterLogin that runs without the loading overlay.
 */
package app.category;

import app.adapter2.FragmentTabAdapter;
import app.base3.BaseFragment;
import app.product.adapter.BannerCarousel;
import app.api.ProductApiClient;
import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.R;
import app.res2.ResIds;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryTabFragment extends BaseFragment {
    private Context context;
    private RelativeLayout bannerLayout;
    private RelativeLayout headerLayout;
    private ViewPager bannerPager;
    private Indicator bannerIndicator;
    private RelativeLayout filterLayout;
    private TabLayout tabLayout;
    private ImageView arrowIcon;
    private View contentLayout;
    private ViewPager contentPager;
    private View emptyView;
    private View loadingView;

    private FragmentTabAdapter pagerAdapter;
    BannerCarousel bannerController;

    private int categoryId;
    private boolean loading = false;
    private List<NewBanner> banners = new ArrayList<>();
    private List<SecondCategory> secondCategories;
    /**
     * Passed to pagerAdapter when it is created; showCategories clears and refills this same list
     * rather than replacing it, then notifies the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Position of the current tab and page. It is -1 until a tab or page is selected, so the
     * pop-up highlights no option before then.
     */
    private int selectedIndex = -1;
    /**
     * Set only while a reload started by the login events runs, and cleared in showCategories.
     */
    private boolean reloadOnLogin;
    private View rootView;


    private void showCategories() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        reloadOnLogin = false;
        // The empty state appears only when banners and sub-categories are both missing; it is
        // shown on top without hiding the tab or pager layouts.
        if ((banners.isEmpty() && (secondCategories == null || secondCategories.isEmpty()))) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (secondCategories != null && secondCategories.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // Tabs and fragments are rebuilt together, one of each per sub-category in response
            // order, so tab i and page i name the same sub-category.
            tabLayout.removeAllTabs();
            fragments.clear();
            for (SecondCategory c : secondCategories) {
                tabLayout.addTab(tabLayout.newTab().setText(c.getName()));
                // Sub-categories with products get a product list, and the others get a deeper
                // category level.
                if(c.getProducts() != null && c.getProducts().size() > 0){
                    fragments.add(ProductListFragment.newInstanceWithDefaultSort(c.getId(), false, false));
                }else {
                    fragments.add(SecondCategoryFragment.newInstance(c.getId()));
                }

            }
            // The adapter is told to refresh only after the fragment list is fully refilled.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void loadBanners() {
        if (loading) {
            return;
        }
        loading = true;
        // A login reload refreshes without the loading overlay.
        if (!reloadOnLogin) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ProductApiClient.getInstance().getCatalogBannerList(String.valueOf(categoryId), new ApiCallbacks.ApiCallback<List<NewBanner>>() {
            @Override
            public void onSuccess(List<NewBanner> result) {
                banners.clear();
                if (result != null && !result.isEmpty()) {
                    // Keep at most five banners
                    if (result.size() >= 5) {
                        // For example, 8 results keep indexes 0 to 4, while 3 results are kept
                        // whole.
                        banners.addAll(result.subList(0, 5));
                    } else {
                        banners.addAll(result);
                    }
                }
                onBannersLoaded();
            }

            @Override
            public void onFail(Throwable e) {
                // A failed banner request still goes on to the category request, just with no
                // banners.
                banners.clear();
                onBannersLoaded();
            }
        });
    }

    private void onBannersLoaded() {
        // The flag must be cleared before loadCategories, whose guard would otherwise return at
        // once and leave the loading view showing.
        loading = false;
        updateBanners();
        loadCategories();
    }

    private void loadCategories() {
        if (loading) {
            return;
        }
        loading = true;
        ProductApiClient.getInstance().getSecondaryAndThird(String.valueOf(categoryId), new ApiCallbacks.ApiCallback<SecondCategory>() {
            @Override
            public void onSuccess(SecondCategory result) {
                if (result != null) {
                    secondCategories = result.getSecondary();
                }
                showCategories();
            }

            @Override
            public void onFail(Throwable e) {
                // A failure still ends the load, so the loading view is hidden and the empty state
                // can appear.
                showCategories();
            }
        });
    }

    private void bindViews(View view) {
        bannerLayout = view.findViewById(R.id.rl_categories_banner);
        headerLayout = view.findViewById(R.id.lt_categories_header);
        bannerPager = view.findViewById(R.id.vp_catagories_banner);
        bannerIndicator = view.findViewById(R.id.layout_cattegories_banner_indicator);
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
        // Only the pager's height is set, to 45% of the screen width minus 106dp. If 106dp is
        // 318px on a 1080px screen, that is (1080-318)*0.45 = 342.9, truncated to 342.
        bannerLayoutParams.height = (int) ((PriceSpanUtils.getScreenWidth(context) - PriceSpanUtils.dpToPx(context, 106)) * 0.45f);
        bannerPager.setLayoutParams(bannerLayoutParams);
        filterLayout = view.findViewById(R.id.filter_layout);
        tabLayout = view.findViewById(R.id.ixdelin_tab_layout);
        // Scrollable mode lets many sub-category names share one strip.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabTextColors(getResources().getColor(ColorRes.tab_text_normal), getResources().getColor(ColorRes.text_selected));
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedIndex = tab.getPosition();
                // A tab tap moves the pager with a smooth scroll, which keeps page i matched to
                // tab i.
                contentPager.setCurrentItem(selectedIndex, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        contentLayout = view.findViewById(R.id.tab_category_content);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryMenu();
            }
        });
        contentPager = view.findViewById(R.id.product_list_container);
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                // setScrollPosition moves the indicator and highlighted text to the swiped page
                // without selecting the tab, so onTabSelected is not fired back at the pager.
                tabLayout.setScrollPosition(selectedIndex, 0f, true);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        bannerController = new BannerCarousel(context, bannerPager, bannerIndicator);

        // No click listener is set on the empty view, so in this class a reload comes only from
        // the login events.
        emptyView = view.findViewById(R.id.no_data_layout);
        loadingView = view.findViewById(R.id.rl_loading);
        loadBanners();
    }

    public static CategoryTabFragment newInstance(int second_category_id) {
        CategoryTabFragment fragment = new CategoryTabFragment();
        Bundle args = new Bundle();
        // Key read back in onCreate.
        args.putInt("categoryID", second_category_id);
        fragment.setArguments(args);
        return fragment;
    }

    private void showCategoryMenu() {
        // There is nothing to offer before the categories arrive.
        if (secondCategories == null || secondCategories.isEmpty()){
            return;
        }

        View popupView = View.inflate(getActivity(), ResIds.popup_category_options, null);
        // Full size and focusable, so the pop-up takes touches until it is dismissed.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The arrow points up while the menu is open, and the dismiss listener turns it back.
        arrowIcon.setRotation(180f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setRotation(0f);
            }
        });
        AutoNextLineLayout optionLayout = popupView.findViewById(R.id.categories_option_layout);
        int padding = PriceSpanUtils.dpToPx(context, 6);
        for (int i = 0; i < secondCategories.size(); i++) {
            SecondCategory category = secondCategories.get(i);
            final TextView tab = new TextView(getContext());
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(category.getName());
            tab.setTextSize(14f);
            // The tag holds the option's index for the click handler below.
            tab.setTag(i);
            // Only the option matching the current tab or page is drawn as selected.
            if (selectedIndex == i) {
                tab.setBackgroundResource(DrawableRes.bg_option_selected);
                tab.setTextColor(getResources().getColor(ColorRes.text_selected));
            } else {
                tab.setBackgroundResource(DrawableRes.bg_option_normal);
                tab.setTextColor(getResources().getColor(ColorRes.option_text_normal));
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = (int) tab.getTag();
                    // Moving the pager fires onPageSelected, which also moves the tab strip.
                    contentPager.setCurrentItem(selectedIndex, true);
                    popupWindow.dismiss();
                }
            });
            optionLayout.addView(tab);
        }
        // Tapping either of these areas of the pop-up just closes it.
        popupView.findViewById(R.id.line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.no_data_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Below API level N, the drop-down is shown with its full MATCH_PARENT height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(filterLayout);
        } else {
            // Limit the popup to the space below the filter bar
            Rect rect = new Rect();
            filterLayout.getGlobalVisibleRect(rect);
            // For example, a 2000px tall display with the filter bar ending at 400px leaves a
            // pop-up 1600px tall.
            int h = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(filterLayout);
        }
    }

    private void reloadAfterLogin() {
        // Ignored while a request is running or a reload is already pending, so repeated events
        // cause at most one reload at a time.
        if (!reloadOnLogin && !loading) {
            reloadOnLogin = true;
            loadBanners();
        }
    }

    private void updateBanners() {
        if (banners.isEmpty()) {
            // Hides the whole banner container, not just the pager.
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerController.setBanners(banners);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, categoryId stays 0.
            categoryId = getArguments().getInt("categoryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        // The view is built and loading started once per instance; later calls reuse the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(ResIds.fragment_category_tab, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(AMEvent.LoginOut event) {
        // Re-reads the held sticky copy and does nothing if it has been removed. Because sticky
        // events are delivered again on each register, a reload can run at every start while one
        // is held.
        AMEvent.LoginOut loginOutEvent = EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class);
        if (loginOutEvent != null) {
            reloadAfterLogin();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined event) {
        AMEvent.Logined loggedEvent = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (loggedEvent != null) {
            reloadAfterLogin();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are handled only while the fragment is started, and sticky delivery on register
        // picks up events posted while it was stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
