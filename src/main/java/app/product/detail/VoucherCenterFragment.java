/*
 * Shows a category's vouchers in a pull-to-refresh list, with an optional horizontal strip of
 * secondary categories above it, and reacts to the presenter's results through the contract's view
 * callbacks. onAttach reads the arguments set by newInstance, and onViewCreated then either loads
 * vouchers at once or first asks for secondary categories, whose success callback starts the load.
 * Refresh and load-more requests share the resetList flag and the loadedCount offset with
 * onGetVoucherListSucc and onGetVoucherShopsSuccess. Taps on list items are routed to claiming,
 * opening, sharing or product pages once the user is logged in.
 */
package app.product.detail;

import app.base2.BaseFragment;
import app.ids.R;
import app.util.AppLog;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.ShareHelper;
import app.util.UrlRouter;
import app.util.AccountManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.adapters.vouchercenter.SecondaryCategoryAdapter;
import com.ixdelin.mobile.module.business.adapters.vouchercenter.VoucherCenterAdapter;
import com.ixdelin.mobile.module.business.contract.VoucherCenterContract;
import com.ixdelin.mobile.module.business.contract.presenter.VoucherCenterPresenter;
import com.ixdelin.mobile.module.business.models.CenterVoucher;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.common.widget.HorizontalRecycleview;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The presenter type parameter makes the presenter field a VoucherCenterPresenter; initPresenter
 * creates it, and the view methods below are the callbacks it reports to.
 */
public class VoucherCenterFragment extends BaseFragment<VoucherCenterPresenter> implements VoucherCenterContract.View {

    private SmartRefreshLayout refreshLayout;
    private HorizontalRecycleview categoryList;
    private RecyclerView voucherList;
    private TextView emptyView;

    /**
     * Number of secondary categories passed in; zero means no category strip is requested.
     */
    private int secondaryCount;
    /**
     * Category id sent with every voucher request; it starts as categoryId and changes when a
     * strip item is tapped.
     */
    private int selectedCategoryId;
    /**
     * True only between a pull-to-refresh and the next successful list result, so that result
     * replaces the list instead of appending to it.
     */
    private boolean resetList;

    /**
     * Backing list handed to VoucherCenterAdapter; it is cleared and refilled in place rather than
     * reassigned, so the reference the adapter was built with stays current.
     */
    private List<CenterVoucher> vouchers = new ArrayList<>();

    /**
     * Paging offset for load-more: reset to 0 on refresh and increased by each page's size in
     * onGetVoucherShopsSuccess.
     */
    private volatile int loadedCount;
    /**
     * Total reported by the server; compared with loadedCount to decide when paging is finished.
     */
    private volatile int totalCount;

    /**
     * Filled in place on each category result, so the adapter built over it sees the new items.
     */
    private List<SecondCategory> secondaryCategories = new ArrayList<>();
    private SecondaryCategoryAdapter secondaryAdapter;
    private VoucherCenterAdapter voucherAdapter;
    private int categoryId;
    /**
     * Passed to VoucherCenterAdapter when it is created.
     */
    private boolean shareTab;

    /**
     * Read from the account in initViews and handed to the presenter through getMemberId; stays 0
     * if parsing fails.
     */
    private int memberId;
    private int memberLevel;

    /**
     * Ends whichever refresh or load-more animation is open, then shows the empty text instead of
     * the list when no vouchers are held.
     */
    public void updateEmptyState() {

        // The fragment may be detached when a late result arrives; without an activity the views
        // are left alone.
        if (activity == null) return;

        com.scwang.smart.refresh.layout.constant.RefreshState state = refreshLayout.getState();
        if (state.isFooter && state.isOpening) {
            refreshLayout.finishLoadMore();
        } else if (state.isHeader && state.isOpening) {
            refreshLayout.finishRefresh();
        }
        if (vouchers.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            voucherList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            voucherList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks where a voucher leads. When giveSource is 2, or useType is not 1, it opens search
     * filtered by the voucher, with a display name built from the amounts; useType 1 opens the
     * first usable shop. The outer giveItemType 2 branch always sends mallObjectId, while the
     * other branch leaves it out for item type 3. Every path that reads usableMalls needs at least
     * one entry.
     */
    private void openVoucherTarget(CenterVoucher v) {
        Intent intent;

        if (v.giveItemType == 2) {
            if(v.giveSource == 2) {
                String name = "";
                if (v.manJian) {
                    // Spend-threshold voucher: the format takes the threshold and the face value,
                    // and replaceAll then removes every literal ".00" in the text, so a formatted
                    // "50.00" appears as "50".
                    name = String.format(activity.getString(R.string.business_center_voucher_name_format_man_jian),
                            PriceSpanUtils.fenToYuanDecimal(v.manJianMoney),  PriceSpanUtils.fenToYuanDecimal(v.faceValue)).replaceAll("\\.00", "");
                } else {
                    name = String.format(activity.getString(R.string.business_mine_voucher_name_shop_not_limited), PriceSpanUtils.fenToYuanDecimal(v.faceValue));
                }
                intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("voucher_id", String.valueOf(v.objectId));
                intent.putExtra("mallObjectId", v.usableMalls.get(0).objectId);
                intent.putExtra("voucher_info", name);
                intent.putExtra("mallObjectId", v.usableMalls.get(0).objectId);
                activity.startActivity(intent);
            }else{
                // Here useType 1 sends the user straight to the shop page; any other value goes to
                // search under the voucher.
                if(v.useType != 1){
                    String name = "";
                    if (v.manJian) {
                        name = String.format(activity.getString(R.string.business_center_voucher_name_format_man_jian_mall),
                                PriceSpanUtils.fenToYuanDecimal(v.manJianMoney),  PriceSpanUtils.fenToYuanDecimal(v.faceValue)).replaceAll("\\.00", "");
                    } else {
                        name = String.format(activity.getString(R.string.business_mine_voucher_name_product_not_limited), PriceSpanUtils.fenToYuanDecimal(v.faceValue));
                    }
                    intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("voucher_id", String.valueOf(v.objectId));
                    intent.putExtra("mallObjectId", v.usableMalls.get(0).objectId);
                    intent.putExtra("voucher_info", name);
                    intent.putExtra("mallObjectId", v.usableMalls.get(0).objectId);
                    activity.startActivity(intent);
                }else{
                    intent = new Intent(activity, ShopActivity.class);
                    intent.putExtra("id", v.usableMalls.get(0).objectId);
                    activity.startActivity(intent);
                }
            }
        } else {
            if(v.giveSource == 2) {
                String name = "";
                if (v.manJian) {
                    name = String.format(activity.getString(R.string.business_center_voucher_name_format_man_jian),
                            PriceSpanUtils.fenToYuanDecimal(v.manJianMoney),  PriceSpanUtils.fenToYuanDecimal(v.faceValue)).replaceAll("\\.00", "");
                } else {
                    name = String.format(activity.getString(R.string.business_mine_voucher_name_shop_not_limited), PriceSpanUtils.fenToYuanDecimal(v.faceValue));
                }
                intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("voucher_id", String.valueOf(v.objectId));
                intent.putExtra("voucher_info", name);
                // Item type 3 vouchers are searched without a mall filter; the others are limited
                // to their first usable mall.
                if (v.getItemType() != 3) {
                    intent.putExtra("mallObjectId", v.usableMalls.get(0).objectId);
                }
                activity.startActivity(intent);
            }else{
                if(v.useType != 1){
                    String name = "";
                    if (v.manJian) {
                        name = String.format(activity.getString(R.string.business_center_voucher_name_format_man_jian),
                                PriceSpanUtils.fenToYuanDecimal(v.manJianMoney),  PriceSpanUtils.fenToYuanDecimal(v.faceValue)).replaceAll("\\.00", "");
                    } else {
                        name = String.format(activity.getString(R.string.business_mine_voucher_name_shop_not_limited), PriceSpanUtils.fenToYuanDecimal(v.faceValue));
                    }
                    intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("voucher_id", String.valueOf(v.objectId));
                    intent.putExtra("voucher_info", name);
                    if (v.getItemType() != 3) {
                        intent.putExtra("mallObjectId", v.usableMalls.get(0).objectId);
                    }
                    activity.startActivity(intent);
                }else{
                    intent = new Intent(activity, ShopActivity.class);
                    intent.putExtra("id", v.usableMalls.get(0).objectId);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Shares the voucher to a mini program only: the page path carries objectId and the first mall
     * id, and the fallback share URL gets the sharer's id as a query, so userId "42" gives the
     * default URL plus "?uid=42".
     */
    private void shareVoucher(CenterVoucher v,String userId) {
        HashMap<String, String> pathParams = new HashMap<>();
        String domain = ShareHelper.getDefaultShareUrl(activity);
        pathParams.put("objectId", v.objectId);
        pathParams.put("mallId", v.usableMalls.get(0).objectId);
        String url = domain;
        // An empty or null userId leaves the default URL without a query.
        if(!TextUtils.isEmpty(userId)){
            url = url + "?uid=" + userId;
        }

        String path = ShareHelper.buildJumpPage(activity,"daijinquan_my_detail",pathParams);
        ShareHelper.shareWithDomain(activity, new ShareContent.Builder()
                .title(activity.getString(R.string.business_mine_voucher_my_share_title))
                .desc(activity.getString(R.string.business_mine_voucher_my_share_desc))
                .picUrl(v.image)
                .imageRes(R.drawable.share_icon)
                .circleShare(false)
                .miniProgramPath(path)
                .copyToShare(false)
                .setOnlyShareToMiniProgram(true)
                .shareUrl(url)
                .build());
    }

    /**
     * The argument keys written here are the ones onAttach reads back; a categoryId of 0 or a
     * secondaryCount of 0 skips the category strip.
     */
    public static VoucherCenterFragment newInstance(int categoryId, int secondaryCount, boolean shareTab) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putInt("secondaryCount", secondaryCount);
        args.putBoolean("shareTab", shareTab);
        VoucherCenterFragment fragment = new VoucherCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        presenter = new VoucherCenterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_fragment_voucher_center;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the fields keep 0 and false, which onViewCreated treats as having no
        // secondary categories.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");

            secondaryCount = getArguments().getInt("secondaryCount");

            shareTab = getArguments().getBoolean("shareTab");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first voucher request always uses the parent category, whichever path follows.
        selectedCategoryId = categoryId;
        // No category or no subcategories: load vouchers directly. Otherwise the voucher load
        // waits for onGetSecondaryCategorySucc, which calls autoRefresh.
        if (categoryId == 0 || secondaryCount == 0) {
            refreshLayout.autoRefresh();
        } else {
            presenter.getPlatSecondCategorys(categoryId, 0, 1000, 0);
        }
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh( com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // A refresh restarts from offset 0 and marks the next result to replace the list;
                // clearing loadedCount here lets onGetVoucherShopsSuccess count the new first page
                // from scratch.
                resetList = true;
                loadedCount = 0;
                presenter.getMallVoucherListByCategory(selectedCategoryId, 0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore( com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Load-more appends, using the number of vouchers counted so far as the offset for
                // the next page.
                resetList = false;
                presenter.getMallVoucherListByCategory(selectedCategoryId, loadedCount);
            }
        });
        // 分类
        categoryList = (HorizontalRecycleview) findView(R.id.category_list);
        // 优惠券
        voucherList = (RecyclerView) findView(R.id.plat_voucher_list);
        // 空布局
        emptyView = (TextView) findView(R.id.empty_view);

        // The id must parse as an int and the level is kept only when stored as an Integer; any
        // exception is logged, and whatever was not assigned stays 0.
        try {
            memberId = Integer.parseInt(AccountManager.getInstance().getId(activity));
            Object levelObj = AccountManager.getInstance().getNestedValue(activity, "level", "id");
            if(levelObj instanceof Integer) {
                memberLevel = (Integer) levelObj;
            }
        }catch (Exception e){
            AppLog.log(e.getMessage());
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // view callback  视图回调
    /////////////////////////////////////////////////////////////////////////

    @Override
    public int getMemberId() {
        return memberId;
    }

    @Override
    public int getMemberLevel() {
        return memberLevel;
    }

    @Override
    public void haveNoMoreSecondary() {
        categoryList.setVisibility(View.GONE);
    }

    @Override
    public void onGetSecondCategorysErr() {
        haveNoMoreSecondary();
    }

    @Override
    public void onGetSecondaryCategorySucc(List<SecondCategory> result) {
        categoryList.setVisibility(View.VISIBLE);
        secondaryCategories.clear();
        secondaryCategories.addAll(result);
        if (secondaryAdapter == null) {
            secondaryAdapter = new SecondaryCategoryAdapter(R.layout.business_item_secondary_category, secondaryCategories);
            categoryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // Checking for an existing decoration keeps the spacing from being added twice to the
            // same RecyclerView.
            if (categoryList.getItemDecorationCount() == 0) {
                int horizontalDpValue = PriceSpanUtils.dpToPx(activity, 6);
                int verticalDpValue = PriceSpanUtils.dpToPx(activity, 12);
                ItemSpacingDecoration decoration = new ItemSpacingDecoration(horizontalDpValue, horizontalDpValue, verticalDpValue, verticalDpValue);
                categoryList.addItemDecoration(decoration);
            }
            secondaryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    secondaryAdapter.setSelectedPosition(position);
                    // Position 0 stands for the parent category itself, so it queries categoryId;
                    // any other position queries that item's own id, e.g. tapping position 2 uses
                    // secondaryCategories.get(2).getId().
                    if (position == 0) {
                        selectedCategoryId = categoryId;
                    } else {
                        selectedCategoryId = secondaryCategories.get(position).getId();
                    }
                    // autoRefresh goes through the refresh listener, so the list is replaced
                    // rather than appended for the new category.
                    refreshLayout.autoRefresh();
                    secondaryAdapter.notifyDataSetChanged();
                }
            });
            categoryList.setAdapter(secondaryAdapter);
        } else {
            secondaryAdapter.notifyDataSetChanged();
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onGetVoucherListErr() {
        // The update is posted through the app's shared handler instead of being run inline; it
        // still ends the open refresh animation and sets the empty state.
        CommonLibApp.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                updateEmptyState();
            }
        });
    }

    @Override
    public void onGetVoucherListSucc(MaxResponse<CenterVoucher> result) {
        if (result.getResults() != null) {
            if(resetList) {
                resetList = false;
                vouchers.clear();
                vouchers.addAll(result.getResults());
                // Remaining counts kept by the adapter belong to the old list, so they are dropped
                // when the list is replaced.
                if(voucherAdapter != null) {
                    voucherAdapter.getRemainingCounts().clear();
                }
            }else{
                vouchers.addAll(result.getResults());
            }
            if (voucherAdapter == null) {
                voucherAdapter = new VoucherCenterAdapter(vouchers, shareTab);
                voucherList.setLayoutManager(new LinearLayoutManager(activity));
                if (voucherList.getItemDecorationCount() == 0) {
                    int horizontalDpValue = PriceSpanUtils.dpToPx(activity, 10);
                    int verticalDpValue = PriceSpanUtils.dpToPx(activity, 5);
                    ItemSpacingDecoration decoration = new ItemSpacingDecoration(horizontalDpValue, horizontalDpValue, verticalDpValue, verticalDpValue);
                    voucherList.addItemDecoration(decoration);
                }

                // Only the views registered here reach the child click listener below; a view
                // missing from this list gets no click handling.
                voucherAdapter.addChildClickViewIds(
                        R.id.platform_shop_linear,
                        R.id.platform_shop_pick_btn,
                        R.id.plat_voucher_title_linear,
                        R.id.plat_voucher_share_btn,

                        R.id.platform_shop_product_pick_btn,
                        R.id.platform_shop_product_use_btn,
                        R.id.platform_shop_product_share_btn,

                        R.id.next_btn,
                        R.id.product_detail_item_simple_left_btn,
                        R.id.product_detail_item_simple_center_btn,
                        R.id.product_detail_item_simple_right_btn
                );

                voucherAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        CenterVoucher v = vouchers.get(position);
                        int id = view.getId();
                        String userId = AccountManager.getInstance().getId(activity);

                        // Every child action needs a logged-in user; otherwise the login flow
                        // opens and nothing else happens.
                        if(userId == null || AccountManager.getInstance().needLogin(activity)) {
                            LoginNavigator.loginWithVisitorCheck(activity);
                            return;
                        }

                        // Item types 1 and 3 use the platform-card buttons; type 1 wraps a group,
                        // and its first nested voucher is the one acted on. Claims still pass the
                        // outer list position, so the success callback marks the outer item.
                        if(v.getItemType() == 1 || v.getItemType() == 3) {

                            if(v.getItemType() == 1) {
                                v = v.vouchers.get(0);
                            }

                            if(id == R.id.platform_shop_pick_btn){
                                presenter.receiveVoucher(v.objectId, position);
                            }else if(id == R.id.plat_voucher_title_linear) {
                                openVoucherTarget(v);
                            }else if(id == R.id.plat_voucher_share_btn){
                                shareVoucher(v,userId);
                            }else if(id == R.id.platform_shop_linear){
                                Intent intent = new Intent(activity, ShopActivity.class);
                                intent.putExtra("id", v.usableMalls.get(0).objectId);
                                activity.startActivity(intent);
                            }
                        }else if(id == R.id.platform_shop_product_pick_btn) {
                            presenter.receiveVoucher(v.objectId, position);
                        }else if(id == R.id.platform_shop_product_use_btn) {
                            openVoucherTarget(v);
                        }else if(id == R.id.platform_shop_product_share_btn){
                            shareVoucher(v,userId);
                        }else if(id == R.id.next_btn) {
                            // The simple left, center and right buttons open products 0, 1 and 2
                            // of usableProducts, so each needs that many entries.
                            CenterVoucher.UsableProduct usableProduct = v.usableProducts.get(0);
                            UrlRouter.openProductById(activity, String.valueOf(usableProduct.id));
                        }else if(id == R.id.product_detail_item_simple_left_btn){
                            CenterVoucher.UsableProduct usableProduct = v.usableProducts.get(0);
                            UrlRouter.openProductById(activity, String.valueOf(usableProduct.id));
                        }else if(id == R.id.product_detail_item_simple_center_btn){
                            CenterVoucher.UsableProduct usableProduct = v.usableProducts.get(1);
                            UrlRouter.openProductById(activity, String.valueOf(usableProduct.id));
                        }else if(id == R.id.product_detail_item_simple_right_btn){
                            CenterVoucher.UsableProduct usableProduct = v.usableProducts.get(2);
                            UrlRouter.openProductById(activity, String.valueOf(usableProduct.id));
                        }
                    }
                });
                voucherList.setAdapter(voucherAdapter);
            } else {
                voucherAdapter.notifyDataSetChanged();
            }
        }
        // Compares the counters kept by onGetVoucherShopsSuccess; when they are equal, e.g. a
        // total of 25 reached by pages of 10, 10 and 5, load-more is closed with no more data. A
        // total of 0 with nothing loaded also matches.
        if (totalCount ==  loadedCount) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        updateEmptyState();
    }

    @Override
    public void onGetVoucherShopsSuccess(int total, int resultSize) {
        AppLog.log("count-->" + total + "  resultSize-->" + resultSize);
        totalCount = total;
        loadedCount += resultSize;
    }

    @Override
    public void onReceiveVoucherFail(Throwable throwable) {

    }

    @Override
    public void onReceiveVoucherSucc(ResponseBody result, int position) {
        MessageUtil.showToast(activity, "");
        // The list may have been replaced since the claim was sent, so positions past its end are
        // ignored.
        if (vouchers.size() > position) {
            String key = vouchers.get(position).objectId;
            vouchers.get(position).isGet = true;
            if(voucherAdapter != null) {
                // Each voucher id is counted once: the remaining count becomes getCount minus one,
                // floored at 0 (3 becomes 2, 0 stays 0), and is kept until a refresh clears the
                // map.
                if (!voucherAdapter.getRemainingCounts().containsKey(key)) {
                    int count = Math.max(vouchers.get(position).getCount - 1, 0);
                    voucherAdapter.getRemainingCounts().put(key, count);
                    voucherAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
