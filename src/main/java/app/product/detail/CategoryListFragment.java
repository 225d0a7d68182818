/*
 * Loads one category's banners and then its subcategories, shows up to five banners above a list
 * of the subcategories, and hosts a child fragment for the one that is selected. Control runs as a
 * chain: loadBanners, then onBannersLoaded, then loadCategories, then populateList, which calls
 * showCategory(0). The shared loading flag keeps the two requests in sequence and blocks a new
 * chain while one is in flight. A tap on the empty view starts a retry through refresh, and a tap
 * on a list row calls showCategory, which swaps the child fragment.
 */
package app.product.detail;

import app.util.PriceSpanUtils;
import app.base3.BaseFragment;
import app.adapter3.CategoryAdapter2;
import app.api3.MallApi;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.business.utils.BannerBinder;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a category's subcategories and shows the selected one beside the list.
 */
public class CategoryListFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so the inflated view is reused and initViews, with its first
     * load, runs once per fragment instance.
     */
    private View rootView;
    private Context context;
    /**
     * True while a banner or category request is outstanding; loadBanners, loadCategories and
     * refresh all return early when it is set.
     */
    private boolean loading = false;
    private int categoryId;
    private Indicator bannerIndicator;
    private ViewPager bannerPager;
    private RelativeLayout bannerContainer;
    private List<NewBanner> banners = new ArrayList<>();
    /**
     * Stays null until a non-null category response arrives; showCategory indexes into it by the
     * tapped row position.
     */
    private List<SecondCategory> categories;
    /**
     * Set by refresh and cleared in populateList; while set, loadBanners leaves the progress view
     * hidden.
     */
    private boolean refreshPending;
    private RecyclerView recyclerView;
    private View loadingView;
    private View contentView;
    private View emptyView;
    private CategoryAdapter2 adapter;
    /**
     * The adapter is given this list, so rows appear when populateList adds to it and calls
     * notifyDataSetChanged.
     */
    private List<ProductType> productTypes = new ArrayList<>();
    BannerBinder bannerHelper;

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
            rootView = inflater.inflate(ResourceIds.fragmentCategoryList, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(final View rootView){
        contentView = rootView.findViewById(IdRes.contentLayout);
        bannerContainer = (RelativeLayout) rootView.findViewById(IdRes.bannerLayout);
        bannerPager = (ViewPager) rootView.findViewById(IdRes.bannerPager);
        bannerIndicator = (Indicator) rootView.findViewById(IdRes.bannerIndicator);
        // Example: a 1080 px wide screen at density 3 gives 26 dp = 78 px, so (1080 - 78) * 0.45 =
        // 450.9, which the cast truncates to 450 px.
        int height = (int) ((PriceSpanUtils.getScreenWidth(context) -
                PriceSpanUtils.dpToPx(context, 26)) * 0.45f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerContainer
                .getLayoutParams();
        // The container and the pager both get the same computed height.
        layoutParams.height = height;
        bannerContainer.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) bannerPager
                .getLayoutParams();
        layoutParams.height = height;
        bannerPager.setLayoutParams(layoutParams);

        recyclerView = (RecyclerView) rootView.findViewById(IdRes.categoryRecyclerView);
        adapter = new CategoryAdapter2(getActivity(), productTypes, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnCategoryClickListener(new CategoryAdapter2.OnCategoryClickListener() {
            @Override
            public void onCategorySelected(View v, int position) {
                showCategory(position);
            }
        });

        bannerHelper = new BannerBinder(context, bannerPager, bannerIndicator);

        emptyView = rootView.findViewById(IdRes.emptyView);
        // A tap on the empty view retries the whole banner and category chain.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        loadingView = rootView.findViewById(IdRes.progressView);
        // Starts the first load; later loads come only from refresh.
        loadBanners();
    }

    public static CategoryListFragment newInstance(int categoryId) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    private void refresh() {
        // Ignored while a chain is running or a retry is already under way, so repeated taps start
        // a single reload.
        if (!refreshPending && !loading) {
            refreshPending = true;
            loadBanners();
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
        loading = true;
        if (!refreshPending) {
            // Only the first load shows the spinner.
            loadingView.setVisibility(View.VISIBLE);
        }
        MallApi.getInstance().loadCatalogBanners(String.valueOf(categoryId),
                new ApiCallbacks.ApiCallback<List<NewBanner>>() {
                    @Override
                    public void onSuccess(List<NewBanner> targetBanners) {
                        banners.clear();
                        if (targetBanners != null && !targetBanners.isEmpty()) {
                            // Keeps at most five banners: seven returned gives the first five,
                            // three returned gives all three.
                            if (targetBanners.size() >= 5) {
                                banners.addAll(targetBanners.subList(0, 5));
                            } else {
                                banners.addAll(targetBanners);
                            }
                        }
                        onBannersLoaded();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // A failure counts as having no banners, so the category request still
                        // runs.
                        banners.clear();
                        onBannersLoaded();
                    }
                });
    }

    private void onBannersLoaded() {
        // The flag must be cleared before loadCategories, whose own guard would otherwise return
        // at once and leave the chain stalled with the spinner showing.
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
                        // A null response keeps whatever categories were already held.
                        if (firstCategory != null) {
                            categories = firstCategory.getSecondary();
                        }
                        populateList();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // A failure still finishes the chain, so the spinner is hidden and the
                        // flags are reset.
                        populateList();
                    }
                });
    }

    private void populateList() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        refreshPending = false;

        // The empty view appears only when both banners and categories are empty; with banners but
        // no categories, neither branch runs and visibility stays as it was.
        if (banners.isEmpty() && (categories == null || categories.isEmpty())) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (categories != null && categories.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            for (SecondCategory category : categories) {
                ProductType productType = new ProductType();
                productType.setName(category.getName());
                productType.setId(category.getId());
                productTypes.add(productType);
                // The product count is set only when the subcategory has at least one product.
                if(category.getProducts() != null && category.getProducts().size() > 0) {
                    productType.setProdCount(category.getProducts().size());
                }
            }
            adapter.notifyDataSetChanged();
            // The first subcategory is shown by default.
            if(categories.size() > 0) showCategory(0);
        }
    }

    private void showCategory(int position) {
        // Returns when the fragment is not attached, since the child fragment manager belongs to
        // an attached fragment.
        if (!isAdded()) return;
        if(categories == null || categories.size() <= 0) return;
        BaseFragment fragment;
        // A subcategory that has products opens a product fragment; one without products opens
        // another list fragment for its id.
        if(categories.get(position).getProducts() != null && categories.get(position).getProducts().size() > 0) {
            fragment = CategoryProductFragment2.newInstance(categories.get(position).getId(), false, true);
        } else {
            fragment = CategoryListFragment2.newInstance(categories.get(position).getId());
        }
        // commitAllowingStateLoss lets the replacement go through even after the state has been
        // saved, at the cost of the transaction possibly being lost on restore.
        getChildFragmentManager().beginTransaction().replace(IdRes.categoryContainer, fragment).commitAllowingStateLoss();
    }
}
