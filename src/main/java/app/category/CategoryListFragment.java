/*
 * Shows one category's page: a banner carousel on top, a list of its sub-categories, and a child
 * fragment for the chosen sub-category. Loading runs as a two-step chain on views that
 * onCreateView and bindViews build once. loadBanners fetches up to five banners, then
 * onBannersLoaded shows them and starts loadCategories, whose result showCategories turns into
 * list rows before it opens the first entry. The loading flag is shared by both steps and stops a
 * second chain from starting while one runs.
 */
package app.category;

import app.adapter.ProductTypeAdapter2;
import app.api.ProductApiClient;
import app.base3.BaseFragment;
import app.product.adapter.BannerCarousel;
import app.res2.R;
import app.res2.ResIds;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends BaseFragment {
    private Context context;
    private RelativeLayout bannerLayout;
    private ViewPager bannerPager;
    private Indicator bannerIndicator;
    private RecyclerView categoryList;
    private ProductTypeAdapter2 categoryAdapter;
    private View emptyView;
    private View loadingView;
    private View categoryLayout;

    BannerCarousel bannerController;

    private int categoryId;
    /**
     * True from the start of a request until its callback hands off; both load methods return at
     * once while it is set.
     */
    private boolean loading = false;
    private List<NewBanner> banners = new ArrayList<>();
    /**
     * Null until a category response with data arrives; a null result or a failed request leaves
     * the previous value in place.
     */
    private List<SecondCategory> secondCategories;
    /**
     * Backing list given to categoryAdapter; rows are appended to this same list and the adapter
     * is notified, rather than the list being replaced.
     */
    private List<ProductType> categoryTypes = new ArrayList<>();
    /**
     * Set only while a reload started by reloadAfterLogin runs, and cleared in showCategories.
     */
    private boolean reloadOnLogin;
    private View rootView;


    private void showCategories() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        reloadOnLogin = false;
        // The empty state appears only when neither banners nor sub-categories came back; with
        // banners but no sub-categories, neither branch runs and the layouts keep their current
        // visibility.
        if ((banners.isEmpty() && (secondCategories == null || secondCategories.isEmpty()))) {
            categoryLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (secondCategories != null && secondCategories.size() > 0) {
            categoryLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            for (SecondCategory c : secondCategories) {
                // One row per sub-category, in response order, so row positions match indexes into
                // secondCategories for openCategory.
                ProductType productType = new ProductType();
                productType.setName(c.getName());
                productType.setId(c.getId());
                categoryTypes.add(productType);
                if (c.getProducts() != null && c.getProducts().size() > 0) {
                    productType.setProdCount(c.getProducts().size());
                }
            }
            categoryAdapter.notifyDataSetChanged();
            if (secondCategories.size() > 0) {
                // Shows the first sub-category's content without waiting for a tap.
                openCategory(0);
            }
        }
    }

    private void loadBanners() {
        if (loading) {
            return;
        }
        loading = true;
        // A reload from the empty view runs without the loading overlay.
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
        // The flag must be cleared before loadCategories, whose own guard would otherwise return
        // at once and leave the loading view showing.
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
        categoryLayout = view.findViewById(R.id.rl_category_detail);
        bannerLayout = view.findViewById(R.id.lt_categories_header);
        bannerPager = view.findViewById(R.id.vp_catagories_banner);
        bannerIndicator = view.findViewById(R.id.layout_cattegories_banner_indicator);
        // Both the header and the pager get a height of 45% of the screen width minus 26dp. If
        // 26dp is 78px on a 1080px screen, that is (1080-78)*0.45 = 450.9, truncated to 450.
        int iImageWidth = (int) ((PriceSpanUtils.getScreenWidth(context) - PriceSpanUtils.dpToPx(context, 26)) * 0.45f);
        RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        bannerLayoutParams.height = iImageWidth;
        bannerLayout.setLayoutParams(bannerLayoutParams);
        RelativeLayout.LayoutParams bannerPagerLayoutParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
        bannerPagerLayoutParams.height = iImageWidth;
        bannerPager.setLayoutParams(bannerPagerLayoutParams);
        categoryList = view.findViewById(R.id.category_grid);
        categoryAdapter = new ProductTypeAdapter2(getActivity(), categoryTypes, 1);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new ProductTypeAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                openCategory(position);
            }
        });

        bannerController = new BannerCarousel(context, bannerPager, bannerIndicator);

        emptyView = view.findViewById(R.id.no_data_layout);
        // Tapping the empty state is the only trigger for reloadAfterLogin in this class.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadAfterLogin();
            }
        });
        loadingView = view.findViewById(R.id.rl_loading);
        // Starts the banner-then-category chain only after the views and adapter exist, because
        // the callbacks touch them.
        loadBanners();
    }

    public static CategoryListFragment newInstance(int second_category_id) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        // Key read back in onCreate.
        args.putInt("categoryID", second_category_id);
        fragment.setArguments(args);
        return fragment;
    }

    private void reloadAfterLogin() {
        // Ignored while a request is running or a reload is already pending.
        if (!reloadOnLogin && !loading) {
            reloadOnLogin = true;
            loadBanners();
        }
    }

    private void updateBanners() {
        if (banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerController.setBanners(banners);
        }
    }

    private void openCategory(int index) {
        // Child fragment transactions need the fragment to be attached, so a callback that arrives
        // after detach is dropped here.
        if (!isAdded()) {
            return;
        }
        if (secondCategories != null && secondCategories.size() > 0) {
            BaseFragment fragment;
            // Sub-categories with products open a product list directly, and the others open a
            // deeper category level.
            if (secondCategories.get(index).getProducts() != null && secondCategories.get(index).getProducts().size() > 0) {
                fragment = ProductListFragment.newInstanceWithDefaultSort(secondCategories.get(index).getId(), false, true);
            } else {
                fragment = SecondCategoryFragment.newInstance(secondCategories.get(index).getId());
            }
            // commitAllowingStateLoss lets the swap go through even after the state is saved,
            // though the swap may then be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.category_content, fragment).commitAllowingStateLoss();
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
        // view without fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(ResIds.fragment_category_list, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

}
