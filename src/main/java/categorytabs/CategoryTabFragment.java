/*
 * Shows voucher-category tabs: a ViewPager of VoucherCenterFragment pages with a MagicIndicator
 * tab strip above it, filled from a platform category request. initViews connects one
 * FragmentTabAdapter to both the pager and the TabNavigator. The navigator reads its tab count and
 * titles straight from that adapter, so the two stay in step only when both are notified.
 * onViewCreated starts loadCategories, whose callback adds pages and then calls updateViewState to
 * hide the spinner, choose between the empty view and the tab strip, and refresh both adapters.
 * The tabPosition argument set by newInstance is read in onAttach and reaches each page as a flag.
 */
package categorytabs;

import app.util.MessageUtil;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.widget.magicindicator.MagicIndicator;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import app.adapter2.FragmentTabAdapter;

import app.api3.MallApi;

import app.base2.BaseFragment;

import app.indicator.ColorChangeTextView;
import app.indicator.ViewPagerBinder;

import app.navigator.TabNavigator;

import app.pager.ObservablePagerAdapter;
import app.pager.PageChangeListener;
import app.pager.TransitionHolder;

import app.product.detail.VoucherCenterFragment;

import app.underline.LineIndicator;

import app.util2.DensityUtils;

public class CategoryTabFragment extends BaseFragment<BasePresenter> {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView emptyView;
    private ProgressBar progressBar;

    /**
     * Copied from the arguments in onAttach and stays 0 when there are none; each page created
     * here receives tabPosition == 2 as its boolean flag.
     */
    private int tabPosition;

    /**
     * Holds the pages and their titles; its count drives the navigator's getCount and the
     * empty-state check in updateViewState.
     */
    private FragmentTabAdapter adapter;
    private TabNavigator commonNavigator;

    /**
     * Shows the spinner, then asks MallApi for the platform categories; success and failure both
     * end in updateViewState, which hides the spinner again.
     */
    private void loadCategories() {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallbacks.ApiCallback<MaxResponse<ProductType>> callback = new ApiCallbacks.ApiCallback<MaxResponse<ProductType>>() {
            @Override
            public void onSuccess(MaxResponse<ProductType> response) {
                // The response can arrive after the fragment is detached, and getString below
                // needs an attached fragment, so the result is dropped in that case.
                if (!isAdded()) {
                    return;
                }
                // A category becomes a tab only if it is not the all-category entry, is not
                // hidden, and has at least one mall voucher; tabs keep response order. Example:
                // five results, one the all entry, one hidden and one with zero vouchers, give two
                // pages here.
                for (ProductType productType : response.getResults()) {
                    if (!productType.isAllCategory() && !productType.isHide()) {
                        int mallVoucherCount = productType.getMallVoucherCount();
                        if (mallVoucherCount > 0) {
                            int productTypeId = productType.getId();
                            int secondaryCount = productType.getSecondaryCount();
                            adapter.addFragment(VoucherCenterFragment.newInstance(productTypeId, secondaryCount, tabPosition == 2), productType.getName());
                        }
                    }
                }
                // 在首位插入 id 为 0 的分类
                adapter.insertFragment(VoucherCenterFragment.newInstance(0, 0, tabPosition == 2), getString(StringRes.allCategory), 0);
                // The insert above leaves at least one page, so a successful load never shows the
                // empty view; two qualifying categories become three tabs, with the id-0 page
                // first.
                updateViewState();
            }

            @Override
            public void onFail(Throwable e) {
                // The toast is skipped when isAdded() is false, but the spinner and empty state
                // are still updated.
                if (isAdded()) {
                    MessageUtil.showErrorToast(activity, e);
                }
                // Runs even when detached so the spinner is cleared; with no pages loaded, the
                // empty view appears.
                updateViewState();
            }
        };

        MallApi.getInstance().loadPlatCategories(0, 100, true, callback);
    }

    /**
     * Settles the UI after a load: spinner off, then the empty view when there are no pages,
     * otherwise the tab strip.
     */
    private void updateViewState() {
        progressBar.setVisibility(View.GONE);
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.VISIBLE);
            // Exactly two tabs (the all-category page plus one category) turn adjust mode on; any
            // other count turns it off, so four tabs leave it off.
            if (adapter.getCount() == 2) {
                commonNavigator.setAdjustMode(true);
            } else {
                commonNavigator.setAdjustMode(false);
            }
        }

        // Both calls are needed: the pager re-reads its pages and the navigator rebuilds its tab
        // views, which take their count and titles from the same adapter.
        adapter.notifyDataSetChanged();
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * Stores tabPosition in the arguments bundle under the key onAttach reads, so the value
     * survives the framework re-creating the fragment.
     */
    public static CategoryTabFragment newInstance(int tabPosition) {
        CategoryTabFragment fragment = new CategoryTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabPosition", tabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.categoryTabsLayout;
    }

    @Override
    protected void initPresenter() {
        presenter = new BasePresenter<>();
    }

    @Override
    protected void initViews(View view) {
        magicIndicator = (MagicIndicator) findView(IdRes.magicIndicator);
        // Hidden until updateViewState finds at least one page.
        magicIndicator.setVisibility(View.GONE);
        viewPager = (ViewPager) findView(IdRes.viewPager);
        emptyView = (TextView) findView(IdRes.emptyView);
        progressBar = (ProgressBar) findView(IdRes.progressBar);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new FragmentTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        commonNavigator = new TabNavigator(activity);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new ObservablePagerAdapter() {
            @Override
            public PageChangeListener createPageListener(Context context) {
                // Builds the line under the selected tab: 20dp wide, 3dp tall, highlight colour,
                // with an accelerating start and a decelerating end as it moves.
                LineIndicator linePageChangeListener = new LineIndicator(context);
                linePageChangeListener.setMode(2);
                linePageChangeListener.setLineHeight(DensityUtils.dpToPx(context, 3));
                linePageChangeListener.setLineWidth(DensityUtils.dpToPx(context, 20));
                linePageChangeListener.setRoundRadius(DensityUtils.dpToPx(context, 0));
                linePageChangeListener.setStartInterpolator(new AccelerateInterpolator());
                linePageChangeListener.setEndInterpolator(new DecelerateInterpolator(2f));
                linePageChangeListener.setColors(context.getResources().getColor(ColorRes.highlight));
                return linePageChangeListener;
            }

            @Override
            public TransitionHolder createHolder(Context context, int index) {
                // One text tab per page, titled from the adapter, switching between normal and
                // highlight colours; a click moves the pager to that tab's index.
                ColorChangeTextView pagerHolder = new ColorChangeTextView(context);
                pagerHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                pagerHolder.setText(adapter.getPageTitle(index));
                pagerHolder.setNormalColor(context.getResources().getColor(ColorRes.normalText));
                pagerHolder.setSelectedColor(context.getResources().getColor(ColorRes.highlight));
                pagerHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerHolder;
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerBinder.bind(magicIndicator, viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view exists, so tabPosition is set before loadCategories builds
        // any page.
        if (getArguments() != null) {
            tabPosition = getArguments().getInt("tabPosition");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The load that follows uses progressBar and adapter, so it has to come after initViews
        // assigns them.
        super.onViewCreated(view, savedInstanceState);

        // 加载表头
        loadCategories();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
