/*
 * Loads one category's banners and then its subcategories, and presents each subcategory as a tab
 * paired with a page in a ViewPager. Control runs loadBanners, then onLoadFinished, then
 * loadCategories, then populateTabs, with the loading flag keeping the two requests in sequence.
 * The tab listener, the page listener and the popup chip grid all write selectedTab, and the page
 * listener selects the matching tab, so the tabs, the pages and the popup highlight stay in step.
 * Sticky login and logout events trigger refresh only when the login state flips; EventBus
 * registration is limited to the span between onStart and onStop.
 */
package app.product.detail;

import app.util.PriceSpanUtils;
import app.util.AccountManager;
import app.base3.BaseFragment;
import app.adapter2.FragmentTabAdapter;
import app.api3.MallApi;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixdelin.mobile.module.business.utils.BannerBinder;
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

/**
 * Shows a category's banners and its subcategories as tabs.
 */
public class CategoryTabFragment extends BaseFragment {

    private View rootView;
    private Context context;
    /**
     * True while a banner or category request is outstanding; it gates loadBanners, loadCategories
     * and refresh.
     */
    private boolean loading = false;
    private int categoryId;
    private Indicator bannerIndicator;
    private ViewPager bannerPager;
    private RelativeLayout bannerContainer;
    private RelativeLayout bannerWrapper;
    private FragmentTabAdapter pagerAdapter;
    private List<NewBanner> banners = new ArrayList<>();
    /**
     * Null until a non-null category response arrives; the popup and the tabs are both built from
     * it in the same order, so an index means the same subcategory in each.
     */
    private List<SecondCategory> categories;
    private TabLayout tabLayout;
    private ViewPager contentPager;
    private RelativeLayout anchorView;
    private ImageView arrowIcon;
    private View tabDivider;
    /**
     * Shared with pagerAdapter; populateTabs refills it, and page i belongs to tab i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Compared with incoming login and logout events so that only a real change of state triggers
     * a reload.
     */
    private boolean loggedIn;
    /**
     * -1 until a tab, page or chip is chosen, so the popup then highlights no chip.
     */
    private int selectedTab = -1;
    BannerBinder bannerHelper;

    /**
     * Set by refresh and cleared in populateTabs; while set, the spinner is not shown.
     */
    private boolean refreshPending;
    private View emptyView;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments the id stays 0.
            categoryId = getArguments().getInt("categoryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        if(rootView == null) {
            rootView = inflater.inflate(ResourceIds.fragmentCategoryTab, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    private void initViews(final View rootView){
        // Treated as logged in when the stored account id is non-empty.
        loggedIn = !TextUtils.isEmpty(AccountManager.getInstance().getId(context));
        bannerContainer = (RelativeLayout) rootView.findViewById(IdRes.headerLayout);
        bannerWrapper = (RelativeLayout) rootView.findViewById(IdRes.bannerLayout);
        bannerPager = (ViewPager) rootView.findViewById(IdRes.bannerPager);
        bannerIndicator = (Indicator) rootView.findViewById(IdRes.bannerIndicator);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerPager
                .getLayoutParams();
        // Example: 1080 px wide at density 3 gives 106 dp = 318 px, so (1080 - 318) * 0.45 =
        // 342.9, truncated to 342 px.
        layoutParams.height = (int) ((PriceSpanUtils.getScreenWidth(context) -
                PriceSpanUtils.dpToPx(context, 106)) * 0.45f);
        bannerPager.setLayoutParams(layoutParams);

        anchorView = (RelativeLayout) rootView.findViewById(IdRes.tabBar);
        tabLayout = (TabLayout) rootView.findViewById(IdRes.tabLayout);
        // Scrollable mode lets many subcategory tabs overflow sideways instead of being squeezed
        // to fit.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabTextColors(getResources().getColor(ColorRes.tabTextNormal),
                getResources().getColor(ColorRes.textHighlight));
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab selection records the index and moves the pager, which then reports back
                // through onPageSelected.
                selectedTab = tab.getPosition();
                contentPager.setCurrentItem(selectedTab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        tabDivider = rootView.findViewById(IdRes.tabDivider);
        arrowIcon = (ImageView) rootView.findViewById(IdRes.expandArrow);
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryPopup();
            }
        });

        contentPager = (ViewPager) rootView.findViewById(IdRes.contentPager);
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe or a chip tap lands here; the matching tab is selected only when it is
                // not already selected, which stops the tab and page listeners from echoing each
                // other.
                selectedTab = position;
                TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });

        // Binds the banner pager and its indicator; updateBanners hands it the loaded banners.
        bannerHelper = new BannerBinder(context, bannerPager, bannerIndicator);

        emptyView = rootView.findViewById(IdRes.emptyView);
        loadingView = rootView.findViewById(IdRes.progressView);
        // Starts the first load when the view is created.
        loadBanners();
    }

    public static CategoryTabFragment newInstance(int categoryId) {
        CategoryTabFragment fragment = new CategoryTabFragment();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    private void refresh() {
        // Ignored while a chain is running or a reload is already pending.
        if (!refreshPending && !loading) {
            refreshPending = true;
            loadBanners();
        }
    }

    //Show categories on popup window
    private void showCategoryPopup() {
        // Opens only when there are subcategories to show.
        if(categories == null || categories.isEmpty()) return;

        View popupView = View.inflate(getActivity(), ResourceIds.popupCategoryGrid, null);
        // The last argument makes the popup focusable, so it takes input until it is dismissed.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        //rotate icon to up
        arrowIcon.setRotation(180);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //rotate icon to down
                arrowIcon.setRotation(0);
            }
        });
        AutoNextLineLayout container = (AutoNextLineLayout) popupView.findViewById(IdRes.categoryFlowLayout);
        int padding = PriceSpanUtils.dpToPx(context, 6);
        for (int i = 0; i < categories.size(); i++) {
            SecondCategory category = categories.get(i);
            final TextView chip = new TextView(getContext());
            chip.setPadding(padding, padding, padding, padding);
            chip.setText(category.getName());
            chip.setTextSize(14);
            // The tag carries the chip's index so the click handler knows which page to open.
            chip.setTag(i);
            // The chip for the current tab gets the highlighted background and text colour.
            if (selectedTab == i)  {
                chip.setBackgroundResource(DrawableRes.chipSelectedBackground);
                chip.setTextColor(getResources().getColor(ColorRes.textHighlight));
            } else {
                chip.setBackgroundResource(DrawableRes.chipNormalBackground);
                chip.setTextColor(getResources().getColor(ColorRes.textNormal));
            }
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTab = (int) chip.getTag();
                    // Moving the pager fires onPageSelected, which selects the matching tab.
                    contentPager.setCurrentItem(selectedTab, true);
                    popupWindow.dismiss();
                }
            });
            container.addView(chip);
        }
        popupView.findViewById(IdRes.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A tap on the popup's own empty area also closes it.
        popupView.findViewById(IdRes.emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Below Android N the popup is dropped under the anchor at full height; from N on its
        // height is first limited to the space below the anchor, for example 1920 - 600 = 1320 px
        // when the anchor's bottom edge sits at 600.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            int h = anchorView.getResources().getDisplayMetrics().heightPixels;
            popupWindow.setHeight(h - rect.bottom);
            popupWindow.showAsDropDown(anchorView);
        }
    }

    private void updateBanners(){
        if (banners.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerHelper.setBanners(banners);
        }
    }

    private void loadBanners(){
        if (loading) {
            return;
        }
        // The flag is cleared again in onLoadFinished.
        loading = true;
        if (!refreshPending) {
            loadingView.setVisibility(View.VISIBLE);
        }
        MallApi.getInstance().loadCatalogBanners(String.valueOf(categoryId),
                new ApiCallbacks.ApiCallback<List<NewBanner>>() {
                    @Override
                    public void onSuccess(List<NewBanner> targetBanners) {
                        banners.clear();
                        if (targetBanners != null && !targetBanners.isEmpty()) {
                            // Keeps at most five banners: seven returned gives five, and four
                            // returned gives four.
                            if (targetBanners.size() >= 5) {
                                banners.addAll(targetBanners.subList(0, 5));
                            } else {
                                banners.addAll(targetBanners);
                            }
                        }
                        onLoadFinished();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // A failure counts as having no banners, so the category request still
                        // runs.
                        banners.clear();
                        onLoadFinished();
                    }
                });
    }

    private void onLoadFinished() {
        // Must be cleared before loadCategories, whose guard would otherwise return at once and
        // leave the spinner showing.
        loading = false;
        updateBanners();
        loadCategories();
    }

    private void loadCategories() {
        if (loading) {
            return;
        }
        loading = true;
        MallApi.getInstance().loadSecondaryAndThird(String.valueOf(categoryId),
                new ApiCallbacks.ApiCallback<SecondCategory>() {
                    @Override
                    public void onSuccess(SecondCategory firstCategory) {
                        // A null response keeps the previously loaded categories.
                        if (firstCategory != null) {
                            categories = firstCategory.getSecondary();
                        }
                        populateTabs();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // A failure still finishes the chain and rebuilds from whatever categories
                        // are held.
                        populateTabs();
                    }
                });
    }
    /**
     * Removes every tab and clears the fragments before adding, so a refresh replaces the pages
     * rather than adding to them; with banners but no categories, nothing changes.
     */
    private void populateTabs() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        refreshPending = false;

        // The empty view is shown only when there are neither banners nor categories.
        if (banners.isEmpty() && (categories == null || categories.isEmpty())) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (categories != null && categories.size() > 0) {
            emptyView.setVisibility(View.GONE);
            tabLayout.removeAllTabs();
            fragments.clear();
            for (SecondCategory category : categories) {
                tabLayout.addTab(tabLayout.newTab().setText(category.getName()));
                // A subcategory with products gets a product page; one without products gets
                // another list page for its id.
                if (category.getProducts() != null && category.getProducts().size() > 0) {
                    fragments.add(CategoryProductFragment2.newInstance(category.getId(), false, false));
                } else {
                    fragments.add(CategoryListFragment2.newInstance(category.getId()));
                }
            }
            // The adapter is notified after the fragment list has been filled in tab order.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginedEvent(AMEvent.Logined msg) {
        // Returns when the sticky login event has already been removed, so a delivery that is no
        // longer current is ignored.
        if (EventBus.getDefault().getStickyEvent(AMEvent.Logined.class) == null) {
            return;
        }
        // Reloads only on a change from logged out to logged in, then records the new state.
        if (!loggedIn) {
            refresh();
            loggedIn = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginOutEvent(AMEvent.LoginOut msg) {
        // Returns when the sticky logout event has already been removed.
        if (EventBus.getDefault().getStickyEvent(AMEvent.LoginOut.class) == null) {
            return;
        }
        // Reloads only on a change from logged in to logged out.
        if (loggedIn) {
            refresh();
            loggedIn = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the subscribers are sticky, registering here delivers the latest login or logout
        // event right away, so a change made while the fragment was stopped is picked up on
        // return.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so no events reach the fragment while it is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
