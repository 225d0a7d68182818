/*
 * Shows a shop's home page: a pull-to-refresh list of content areas, which can be topped by a
 * horizontal voucher strip and by a direct-pay header. Each refresh starts two requests: one for
 * vouchers through MallApi, and one for areas through the presenter. The contract callbacks
 * onGetAreaSuccess and showErrorMsg both close the refresh animation and toggle the empty text. A
 * voucher response can go on to request shop details, and a shop with direct payments gets a
 * header that opens the cashier screen. hostActivity is set in onAttach and cleared in onDestroy,
 * and every network callback checks it before touching views.
 */
package app.shop;

import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.CashierInputActivity;
import com.ixdelin.mobile.module.business.adapters.shop.ShopHomeAreaAdapter;
import com.ixdelin.mobile.module.business.contract.ShopMainContract;
import com.ixdelin.mobile.module.business.contract.presenter.ShopMainPresenter;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ShopActiveContent;
import com.ixdelin.mobile.module.business.models.ShopManagement;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.ixdelin.mobile.module.common.widget.PPImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.adapter3.VoucherAdapter2;
import app.api3.MallApi;
import app.base2.BaseFragment;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.LayoutRes;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, and keeps the voucher strip's views and data in fields that
 * are reused across refreshes.
 */
public class ShopMainFragment extends BaseFragment<ShopMainPresenter> implements ShopMainContract.View, OnRefreshListener {

    private PPImageView backgroundImage;
    /**
     * Latest management settings; the posted runnable in onGetManageMentSucc reads them.
     */
    private ShopManagement management;
    private ShopHomeAreaAdapter areaAdapter;
    private RecyclerView areaList;
    private RecyclerView voucherList;
    private VoucherAdapter2 voucherAdapter;
    /**
     * Backing list shared with voucherAdapter. It is cleared and refilled in place, so the adapter
     * sees new data after notifyDataSetChanged. lazyLoad creates it before the first refresh.
     */
    private ArrayList<Voucher> vouchers;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private String shopId;
    /**
     * Set in onAttach and cleared in onDestroy. The API callbacks return early when it is null.
     */
    private AppCompatActivity hostActivity;
    /**
     * Null until the first non-empty voucher response; once it is built, later refreshes reuse it
     * and only swap the list contents.
     */
    private View voucherHeader;
    /**
     * Latest shop details from loadShopInfo. createDirectPayHeader and its button's click handler
     * read it.
     */
    private BusinessShop shop;

    /**
     * Closes whichever animation is open, the load-more footer or the pull-down header. It then
     * shows the empty text only when the area adapter holds no items. Both area success and errors
     * call it, so either outcome ends the refresh.
     */
    public void updateRefreshState() {
        RefreshState state = refreshLayout.getState();

        if (state.isFooter && state.isOpening) {
            refreshLayout.finishLoadMore();
        } else if (state.isHeader && state.isOpening ){
            refreshLayout.finishRefresh();
        }
        if (areaAdapter != null && areaAdapter.getData().size() > 0){

            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the direct-pay header from the shop field, so shop must be set first, as loadShopInfo
     * does. The button keeps its layout text unless the shop supplies a non-empty alias.
     */
    private View createDirectPayHeader(){
        View headerView = LayoutInflater.from(hostActivity).inflate(LayoutRes.direct_pay_header, null);
        TextView name = (TextView) headerView.findViewById(IdRes.direct_pay_name);
        TextView description = (TextView) headerView.findViewById(IdRes.direct_pay_description);
        name.setText(shop.getDirectPayName());
        description.setText(shop.getDirectPayDescription());
        Button buy = (Button) headerView.findViewById(IdRes.direct_pay_buy_button);
        if(!TextUtils.isEmpty(shop.getBuyOrderButtonAlias())){
            buy.setText(shop.getBuyOrderButtonAlias());
        }
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from the shop field at tap time, not when the header is
                // built. A later loadShopInfo that replaces shop therefore changes what the
                // cashier screen receives.
                Intent i = new Intent(getContext(), CashierInputActivity.class);
                i.putExtra("cashierName", shop.getName());
                i.putExtra("mallId", shopId);
                i.putExtra("discountRatio", shop.getDiscounts());
                i.putStringArrayListExtra("channelTypes", shop.getChannelTypes());
                i.putStringArrayListExtra("payTypes", shop.getPayTypes());
                startActivity(i);
            }
        });
        return headerView;
    }

    /**
     * Stores the shop id under "shopId"; onAttach reads it back, so the fragment expects to be
     * created through this method.
     */
    public static ShopMainFragment newInstance(String shopId) {
        ShopMainFragment fragment = new ShopMainFragment();
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_shop_main;
    }

    @Override
    protected void initPresenter() {
        presenter = new ShopMainPresenter();
    }

    @Override
    protected void initViews(View view) {
        backgroundImage = (PPImageView) findView(IdRes.activity_shop_bg);
        areaAdapter = new ShopHomeAreaAdapter(shopId);
        areaList = (RecyclerView) findView(IdRes.list_area);
        areaList.setLayoutManager(new LinearLayoutManager(getContext()));
        areaList.setAdapter(areaAdapter);
        refreshLayout = (SmartRefreshLayout) findView(IdRes.refresh_layout);
        // Load-more is switched off on the next line, leaving pull-down refresh as the only
        // trigger for onRefresh.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        emptyView = (TextView) findView(IdRes.empty_text);

    }
    @Override
    protected void lazyLoad() throws NullPointerException{
        super.lazyLoad();
        // The list must exist before the first refresh, because the voucher callback hands it to
        // VoucherAdapter2 and then clears and refills it.
        if (vouchers == null) {
            vouchers = new ArrayList<>();
        }
        // autoRefresh plays the pull-down animation and calls onRefresh, which starts both loads.
        refreshLayout.autoRefresh();
    }

    /**
     * Fetches the shop's active content and uses only its voucher part. A missing or empty result,
     * or the hide_voucher_list flag, hides the strip and goes straight to shop details. Otherwise,
     * the first non-empty response builds the strip as header zero and then requests shop details.
     * Example: a first refresh with 3 vouchers builds the strip and loads shop info; a second
     * refresh with 5 vouchers refills the list to 5 without another shop request.
     */
    private void loadVouchers() {
        MallApi.getInstance().loadShopActiveContent(shopId, new ApiCallbacks.ApiCallback<ShopActiveContent>() {
            @Override
            public void onSuccess(ShopActiveContent content) {
                MaxResponse<Voucher> findMsg = content.getFindMsg();
                // onDestroy clears hostActivity, so a response that arrives after that is dropped.
                if(hostActivity == null){
                    return;
                }
                if (findMsg == null || findMsg.getCount() == 0 || hostActivity.getResources().getBoolean(BoolRes.hide_voucher_list)) {
                    // voucherList stays null until a strip has been built, so on an empty first
                    // response there is nothing to hide.
                    if(voucherList != null){
                        voucherList.setVisibility(View.GONE);
                    }
                    loadShopInfo();
                    return;
                }
                // The voucher header is added only while none has been built yet, which keeps
                // refreshes from stacking copies of it.
                if(voucherHeader == null) {
                    voucherHeader = hostActivity.getLayoutInflater().inflate(LayoutRes.voucher_list_layout, null);
                    voucherList = voucherHeader.findViewById(IdRes.voucher_list);
                    voucherAdapter = new VoucherAdapter2(vouchers);
                    voucherList.setAdapter(voucherAdapter);
                    voucherList.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
                    // ItemSpacingDecoration gets 10 dp, converted to pixels for this display, as
                    // its first value, and zero for the other three.
                    voucherList.addItemDecoration(new ItemSpacingDecoration(PriceSpanUtils.dpToPx(hostActivity, 10), 0, 0, 0));
                    // A direct-pay header from an earlier refresh stays below it.
                    areaAdapter.addHeaderView(voucherHeader, 0);

                    loadShopInfo();
                }

                // Made visible again because an earlier empty response or failure may have set it
                // to GONE.
                voucherList.setVisibility(View.VISIBLE);
                vouchers.clear();
                vouchers.addAll(findMsg.getResults());
                voucherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                // A failure hides the strip if it exists, and shop details are not requested on
                // this path.
                if(voucherList != null){
                    voucherList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Stores the returned shop and, for a shop with direct payments, adds the direct-pay header
     * unless one is already there. The header-count limit depends on the voucher header. With a
     * voucher header the limit is 2: a count of 1 (voucher only) adds the header, and a count of 2
     * blocks a repeat. Without one the limit is 1.
     */
    private void loadShopInfo() {
        MallApi.getInstance().loadBusinessShop(shopId, new ApiCallbacks.ApiCallback<BusinessShop>() {
            @Override
            public void onSuccess(BusinessShop shop) {
                if(hostActivity == null){
                    return;
                }
                ShopMainFragment.this.shop = shop;
                if(ShopMainFragment.this.shop != null && ShopMainFragment.this.shop.isDirectPayments()){
                    // the direct-pay header goes after the voucher header when there is one
                    if(voucherHeader != null){
                        if(areaAdapter.getHeaderLayoutCount() < 2){
                            areaAdapter.addHeaderView(createDirectPayHeader());
                        }
                    }else{
                        if(areaAdapter.getHeaderLayoutCount() < 1){
                            areaAdapter.addHeaderView(createDirectPayHeader());
                        }
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(getContext(), e);
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null here, which holds when the fragment comes from
        // newInstance. The host must be an AppCompatActivity, or the cast throws
        // ClassCastException.
        shopId = getArguments().getString("shopId");
        this.hostActivity = (AppCompatActivity) context;
    }

    @Override
    public void onDestroy() {
        // Clearing it makes later voucher or shop responses return early without touching views.
        this.hostActivity = null;
        super.onDestroy();
    }

    @Override
    public void onGetAreaSuccess(List<Area> results) {
        // The adapter's list is replaced rather than appended to, so repeated refreshes do not
        // duplicate areas.
        areaAdapter.getData().clear();
        for (Area area : results) {
            // the activity blocks (flash sale, group buy, full reduction) have no provider here: the activities page draws them
            if (!(area instanceof ProductArea)) areaAdapter.getData().add(area);
        }
        areaAdapter.notifyDataSetChanged();
        updateRefreshState();
    }

    @Override
    public void onGetManageMentSucc(final ShopManagement management) {
        this.management = management;
        // The background is applied in a runnable posted through CommonLibApp's handler rather
        // than inline. An indexBgType of 1 selects a solid color parsed from bgColor. Any other
        // value loads bgImg as an image URL after normalizeUrl.
        CommonLibApp.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ShopMainFragment.this.management.settings.indexBgType == 1) {
                    try {
                        backgroundImage.setBackgroundColor(Color.parseColor(management.settings.bgColor));
                    } catch (Exception e) {
                        backgroundImage.setBackgroundColor(getContext().getResources().getColor(ColorRes.default_background));
                    }
                } else {
                    backgroundImage.setImageUrl(ImageUrlUtils.normalizeUrl(ShopMainFragment.this.management.settings.bgImg));
                }
            }
        });
    }

    @Override
    public void showErrorMsg(String msg) {
        super.showErrorMsg(msg);
        // An error also has to end the refresh, or the pull-down header would stay open.
        updateRefreshState();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Vouchers load even when shopId is empty; areas load only for a non-empty id.
        loadVouchers();

        if (!TextUtils.isEmpty(shopId)) {
            presenter.getHomeAreas(shopId);
        }
    }
}
