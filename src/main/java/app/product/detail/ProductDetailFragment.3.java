package app.product.detail;

import app.util.AccountManager;
import app.util.AddressUtils;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.PrefsUtil;
import app.util.PriceSpanUtils;
import app.util.ProvinceDatabase;
import app.util.TextFormatUtils;
import app.region.CityModel;
import app.region.DistrictModel;
import app.region.ProvinceModel;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.StringRes;
import app.adapter3.VoucherAdapter3;
import app.api3.MallApi;
import app.mall.ui.ProductSpecDialog;
import app.address.picker.CityPickerDialog;
import app.address.picker.SelectListener;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.iwgang.countdownview.CountdownView;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.FreightPost;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.business.utils.PanicBuyUtils;
import com.ixdelin.mobile.module.business.widget.FlowLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.common.widget.TagView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail page: shows price, spec, stock, freight, voucher and member-level sections, and
 * checks whether the chosen quantity can be bought.
 */
@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout freightLayout;
    private TextView freightView;
    private TextView freightTitleText;

    /**
     * Quantity the user wants now. It excludes anything already in the cart; checkBuyable adds
     * that unless told not to.
     */
    int quantity;
    private LinearLayout attrContainer;
    private View wholesaleLayout;
    private TextView rewardView;
    private ConstraintLayout containerLayout;
    private TextView bottomStockView;
    private TextView saleCountText;
    private TextView consumeText;
    private View bottomBar;
    private TextView brandNameText;
    private ArrayList<Integer> selectedIndexes;
    private TextView groupLabel;
    private TextView groupOriginalText;
    private View flashBar;
    private CountdownView countdownView;
    private TextView specTitle;
    private RecyclerView commentList;
    private ExpandableTextView descriptionText;
    private TextView priceView;
    private TextView tagText;
    private TextView sellerNameText;
    private RelativeLayout commentLayout;
    private LinearLayout cartLayout;
    private LinearLayout infoLayout;
    private TextView attrsView;
    private TagView tagView;
    private WebView detailWebView;
    private LinearLayout promotionContainer;
    private List<Comment> comments = new ArrayList<>();
    private TextView detailText;
    private String shareUrl;
    private NumberIndicator imageIndicator;
    private TextView memberPriceValue;
    private Level memberLevel;
    private LinearLayout deliveryLayout;
    private View attrDivider;
    private TextView couponText;
    private List<Promotion> promotions;
    private RelativeLayout voucherLayout;
    private List<String> specValues;
    private String selectedSpec;
    private TextView couponTitle;
    private View promotionDivider;
    private LinearLayout attrLayout2;
    private List<TermsInfo> terms = new ArrayList<>();
    private boolean canAddToCart = false;
    private VoucherAdapter3 productAdapter;
    private ConstraintLayout memberLevelLayout;
    private String descriptionLink;
    ProductDetailActivity activity;
    private String productId;
    private TextView benefitText;
    private int zoneCode;
    private LinearLayout addressLayout;
    private boolean hasNoSelection;
    private List<Voucher> vouchers;
    private ArrayList<String> imageUrls;
    private boolean hideCartArea = false;
    private ProductSpecDialog addressSelector;
    private Product product;
    private TextView memberPriceView;
    private volatile ArrayList<MemberLevel> memberLevels = new ArrayList<>();
    private ProgressBar loadingBar;
    private Map<Integer, String> attrKeys = new HashMap<>();
    private List<Address> addresses;
    /**
     * One entry per spec row, in row order. A row with no choice holds "noSelected" instead of a
     * value.
     */
    private ArrayList<String> selectedAttrs2;
    private boolean distributionHidden;

    /**
     * 运费计算
     * */
    private void calculateFreight(){
        // The quote is for one unit with express set to 0, whatever the chosen quantity is.
        FreightPost param = new FreightPost();
        param.setExpress(0);
        param.setZoneCode(zoneCode);
        FreightPost.Item item = new FreightPost.Item();
        item.setCount(1);
        item.setProductId(product.getId());
        ArrayList<FreightPost.Item> itemsList = new ArrayList<>();
        itemsList.add(item);
        param.setItems(itemsList);
        MallApi.getInstance().calcFreight(param, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The reply can come back after the fragment has lost its activity. Without this
                // check, getString below would fail.
                if (activity == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));
                    MessageUtil.logTrace("calcFee jsonObject : " + jsonObject);
                    // optInt gives 0 when "fee" is missing, so a reply without it shows a zero
                    // fee. The fee is in fen and is converted to yuan for display.
                    int fee = jsonObject.optInt("fee");
                    if (freightView != null) {
                        freightView.setText(String.format(activity.getString(StringRes.freightFeeFormat), PriceSpanUtils.fenToYuanDecimal(fee)));
                        PriceSpanUtils.setPlainPriceText(freightView);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // A failed quote is only logged. The freight text keeps whatever it showed before.
                MessageUtil.logTrace("calcFee throwable : " + throwable.getMessage());
            }
        });
    }

    /**
     * 更新商品类型视图显示
     */
    private void updateProductTypeViews() {
        if (product == null) {
            return;
        }

        // 类型为 4 的商品隐藏配送、购物车和列表区域
        hideCartArea = product.getType() == 4;

        deliveryLayout.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
        cartLayout.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
        commentList.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);

        // The voucher row is only turned on here, never off. It keeps its earlier state unless
        // type 4 forces it off below.
        if (vouchers.size() > 0 && !hideCartArea) {
            voucherLayout.setVisibility(View.VISIBLE);
        }
        voucherLayout.setVisibility(hideCartArea ? View.GONE : voucherLayout.getVisibility());
    }

    /**
     * 处理选择规格的可售状态更新功能
     */
    private void refreshSpecEnableState() {
        // Child index i in a row's flow layout must be the option in the same order as the
        // matching customAttrs entries. Any mismatch throws, the exception is swallowed, and some
        // buttons keep their old enabled state.
        try {
            if (product.getCustomAttrs() == null || product.getCustomAttrs().isEmpty())
                return;

            if (product.getCustomAttr() == null || product.getCustomAttr().isEmpty())
                return;
            // Only one or two spec rows are handled. With three or more, no option's enabled state
            // is changed.
            if (product.getCustomAttr().size() > 2) {
                return;
            }
            if (product.getCustomAttr().size() == 1) {
                String attr1 = selectedAttrs2.get(0);
                // One row: every option except the selected one is enabled only if its combination
                // has stock. The selected option is left as it is.
                ViewGroup parent = (FlowLayout) attrContainer.getChildAt(0).findViewById(IdRes.attrFlowLayout);
                int count = 0;
                for (ProductAttrs attrs : product.getCustomAttrs()) {
                    if (!attr1.equals(attrs.getAttrs().get(0))) {
                        if (getAvailableStock(attrs) > 0) {
                            parent.getChildAt(count).setEnabled(true);
                        } else {
                            parent.getChildAt(count).setEnabled(false);
                        }
                    }
                    count++;
                }
            } else if (product.getCustomAttr().size() == 2) {
                String attr1 = selectedAttrs2.get(0);
                String attr2 = selectedAttrs2.get(1);
                // Two rows: each option is enabled from the stock of its combination with the
                // value chosen in the other row.
                ViewGroup parent1 = (FlowLayout) attrContainer.getChildAt(0).findViewById(IdRes.attrFlowLayout);
                ViewGroup parent2 = (FlowLayout) attrContainer.getChildAt(1).findViewById(IdRes.attrFlowLayout);
                if (!"noSelected".equals(attr1) && !"noSelected".equals(attr2)) {
                    // count1 walks the combinations that share the first value, so it indexes row
                    // 2. count2 walks those that share the second value, so it indexes row 1.
                    int count1 = 0;
                    int count2 = 0;
                    for (ProductAttrs attrs : product.getCustomAttrs()) {
                        if (attr1.equals(attrs.getAttrs().get(0))) {
                            if (!attr2.equals(attrs.getAttrs().get(1))) {
                                if (getAvailableStock(attrs) > 0) {
                                    parent2.getChildAt(count1).setEnabled(true);
                                } else {
                                    parent2.getChildAt(count1).setEnabled(false);
                                }
                            }
                            count1++;
                        }

                        if (attr2.equals(attrs.getAttrs().get(1))) {
                            if (!attr1.equals(attrs.getAttrs().get(0))) {
                                if (getAvailableStock(attrs) > 0) {
                                    parent1.getChildAt(count2).setEnabled(true);
                                } else {
                                    parent1.getChildAt(count2).setEnabled(false);
                                }
                            }
                            count2++;
                        }
                    }
                } else if (!"noSelected".equals(attr1) && "noSelected".equals(attr2)) {
                    // Only the first row is chosen. Row 1 is all enabled so the user can switch,
                    // and row 2 is narrowed to what is in stock with the first value.
                    for (int i = 0; i < parent1.getChildCount(); i++) {
                        parent1.getChildAt(i).setEnabled(true);
                    }

                    int count1 = 0;
                    for (ProductAttrs attrs : product.getCustomAttrs()) {
                        if (attr1.equals(attrs.getAttrs().get(0))) {
                            if (getAvailableStock(attrs) > 0) {
                                parent2.getChildAt(count1).setEnabled(true);
                            } else {
                                parent2.getChildAt(count1).setEnabled(false);
                            }
                            count1++;
                        }
                    }
                } else if ("noSelected".equals(attr1) && !"noSelected".equals(attr2)) {
                    for (int i = 0; i < parent2.getChildCount(); i++) {
                        parent2.getChildAt(i).setEnabled(true);
                    }
                    int count1 = 0;
                    for (ProductAttrs attrs : product.getCustomAttrs()) {
                        if (attr2.equals(attrs.getAttrs().get(1))) {
                            if (getAvailableStock(attrs) > 0) {
                                parent1.getChildAt(count1).setEnabled(true);
                            } else {
                                parent1.getChildAt(count1).setEnabled(false);
                            }
                            count1++;
                        }
                    }
                } else {
                    // Neither row is chosen: everything is enabled, with no stock filtering.
                    for (int i = 0; i < parent1.getChildCount(); i++) {
                        parent1.getChildAt(i).setEnabled(true);
                    }

                    for (int i = 0; i < parent2.getChildCount(); i++) {
                        parent2.getChildAt(i).setEnabled(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新批发价布局
     */
    private void updateWholesalePrice() {
        // Only multi-spec wholesale products have a price table per spec.
        if (!isWholesale() || !product.isMultiSpec()) {
            return;
        }
        wholesaleLayout.setVisibility(View.VISIBLE);
        // With no complete spec chosen there is no key for the table. The min–max range is shown
        // in place of the wholesale block.
        if (TextUtils.isEmpty(getAttrIds())) {
            rewardView.setVisibility(View.VISIBLE);
            wholesaleLayout.setVisibility(View.GONE);
            rewardView.setText(
                    String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMinPrice()))
                    + " - " + String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMaxPrice())));
            PriceSpanUtils.setPriceSpanText(rewardView, true);
        } else {
            rewardView.setVisibility(View.GONE);
            wholesaleLayout.setVisibility(View.VISIBLE);
            // The table is keyed by the attribute-id string of the selected combination.
            this.showWholesalePrices2(product.getWholesalePricesData().getWholesalePrices().get(getAttrIds()));
        }
    }

    /**
     * 更新"已选"规格的显示
     */
    private void updateSpecSummary() {
        if (selectedAttrs2 == null || selectedAttrs2.isEmpty()) return;

        // The title switches between "please select" and "selected" wording. The text under it is
        // filled either way.
        if (hasNoSelection) {
            specTitle.setText(StringRes.specUnselectedTitle);
        } else {
            specTitle.setText(StringRes.specSelectedTitle);
        }
        brandNameText.setText(getSelectedAttrText());

        if (isWholesale() && product.isMultiSpec()) {//多规格批发价
            showWholesalePrices();
        }

        PriceSpanUtils.setTextWithUnitPlaceholder(brandNameText, product.getUnit());
    }

    /**
     * 检测是否能购买
     *
     * @param type 为 3 时只按本次数量计算，不计入购物车中已有的数量
     */
    private boolean checkBuyable(int type, Product product, ProductAttrs attr) {
        // Returns whether the purchase may go ahead. Every false result other than a null product
        // has already shown the user a toast or dialog.
        boolean buyable = false;
        if (product == null) {
            return false;
        }

        // A product with spec rows needs a chosen spec before anything else is checked.
        if (attr == null && product.getCustomAttr() != null && !product.getCustomAttr().isEmpty()) {
            MessageUtil.showToastText(activity, getSelectedAttrText());
            return false;
        }

        // 计算购买数量，需要时加上购物车中已有的数量
        int productCount = 0;
        // For example, with 2 in the cart and quantity 3, type 3 checks 3 and any other type
        // checks 5.
        if (type == 3) {
            productCount = quantity;
        } else {
            if (findCartData() != null) {
                productCount = findCartData().getCount() + quantity;
            } else {
                productCount = quantity;
            }
        }

        // 当前会员等级是否允许购买
        boolean isSetLevels = false;
        // The level gate applies only when the product has levels and its switch is on. A user
        // with no level (memberLevel null) fails it.
        if (product.hasLevels() && product.isLevelSwitch()) {
            if (memberLevel != null) {
                if (product.contain(memberLevel)) {
                    isSetLevels = true;
                }
            }
        } else {
            isSetLevels = true;
        }

        if (isSetLevels) {
            // Flash-sale products are limited by the flash-sale count and the per-user limit.
            // Ordinary stock control and limit-buy are skipped for them.
            if (PanicBuyUtils.isPanicBuy(product)) { //闪购商品
                if (productCount > product.getPanicCount()) {
                    MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                } else {
                    if (productCount > product.getSingleUserLimitCount()) {
                        String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getSingleUserLimitCount());
                        MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                    } else {
                        buyable = true;
                    }
                }
            } else {
                // Under stock control the order is: zero stock means sold out, then not enough
                // stock, then the limit-buy cap.
                if (product.getStockControl() == 1) {// 库存限制
                    if (attr != null) {// 所选规格的库存限制
                        if (attr.getStock() == 0) {
                            MessageUtil.showToastRes(activity, StringRes.soldOut);
                        } else if (productCount > attr.getStock()) {
                            MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                        } else {
                            if (product.isLimitBuy() && productCount > product.getLimitBuyNumber()) {
                                String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                                MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                            } else {
                                buyable = true;
                            }
                        }
                    } else {// 整个商品的库存控制
                        if (product.getStock() == 0) {
                            MessageUtil.showToastRes(activity, StringRes.soldOut);
                        } else if (productCount > product.getStock()) {
                            MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                        } else {
                            if (product.isLimitBuy() && productCount > product.getLimitBuyNumber()) {
                                String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                                MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                            } else {
                                buyable = true;
                            }
                        }
                    }
                } else {
                    if (product.isLimitBuy() && productCount > product.getLimitBuyNumber()) {
                        String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                        MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                    } else {
                        buyable = true;
                    }
                }
            }
        } else {
            // This resource decides whether the level dialog offers an upgrade link or only
            // explains which levels are required.
            if (activity.getResources().getInteger(IntegerRes.levelBuyEnabled) == 1) {
                String levels = String.format(activity.getResources().getString(StringRes.levelBuyMessageFormat), product.getLevelsText());
                new AlertDialog.Builder(activity)
                        .setTitle(StringRes.levelLimitTitle)
                        .setMessage(levels)
                        .setPositiveButton(StringRes.goUpgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // The upgrade page is opened by an implicit intent built from the
                                // app's own scheme, so the app must register a handler for this
                                // action and URI.
                                String uri = activity.getString(StringRes.appScheme) + "://module.account.levelbuy";
                                intent.setData(Uri.parse(uri));
                                intent.setAction("ixdelin.action.goto");
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(StringRes.cancel, null).show();
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(StringRes.levelLimitTitle)
                        .setMessage(String.format(getString(StringRes.levelRequiredMessageFormat), product.getLevelsText()))
                        .setPositiveButton(StringRes.dialogConfirm, null).show();
            }
        }

        // 按支付配置检查积分兑换条件
        if (buyable && activity.getResources().getInteger(IntegerRes.onlinePaySwitch) == 0 && activity.getResources().getInteger(IntegerRes.offlinePaySwitch) == 0){
            if(!product.isIntegralExchangePermit() || product.getIntegralExchangeScale() != 100) {
                MessageUtil.showToastRes(activity, StringRes.purchaseNotSupported);
                buyable = false;
            }
        }
        // A hard cap on the total counted quantity, cart included, checked after every other rule.
        if (buyable && productCount > 9999) {
            String message = activity.getString(StringRes.quantityExceedsMax);
            MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
            buyable = false;
        }

        return buyable;
    }

    /**
     * 更新销量、库存和消费次数的显示
     */
    private void updateStockAndConsume() {
        bottomStockView.setVisibility(View.VISIBLE);
        // The sales figure shown is the base count plus real sales, formatted by weight when
        // weighing is on.
        saleCountText.setText(String.format(activity.getString(StringRes.salesCountFormat),
                PriceSpanUtils.formatCountWithUnit(product.isWeighSwitch(), product.getBaseSaleCount() + product.getSaleCount(), product.getWeighBase())));
        if (product.getStockControl() == 1) {// 有库存限制
            // Only a single-spec product with zero stock is marked sold out. A multi-spec product
            // shows its total stock and is never marked sold out here.
            if (!product.isMultiSpec()) {// 单规格商品
                if (product.getStock() == 0) { //库存为0
                    bottomStockView.setText(StringRes.soldOut);
                    activity.updateSoldOutState(true, true);
                } else {
                    bottomStockView.setText(String.format(activity.getString(StringRes.stockCountFormat), product.getStock()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(bottomStockView, product.getUnit());
                    activity.updateSoldOutState(false, false);
                }
            } else {
                bottomStockView.setText(String.format(activity.getString(StringRes.stockCountFormat), product.getStock()));
                PriceSpanUtils.setTextWithUnitPlaceholder(bottomStockView, product.getUnit());
                activity.updateSoldOutState(false, false);
            }
        } else {// 无库存限制
            bottomStockView.setVisibility(View.GONE);
            activity.updateSoldOutState(false, false);
        }

        if (product.getProductType() == 1) {
            // The consume-limit line is only ever made visible here. Nothing in this method hides
            // it again.
            if (product.getMaxConsumeNum() > 0 && !canAddToCart) {
                consumeText.setText(String.format(getString(StringRes.consumeLimitFormat),
                        TextUtils.isEmpty(product.getConsumeName()) ? activity.getString(StringRes.defaultConsumeName) : product.getConsumeName(),
                        product.getMaxConsumeNum()));
                consumeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据商品信息隐藏不需要显示的区域
     *
     * @param product 商品
     */
    private void hideEmptySections(Product product) {
        // 商品描述的处理
        if (TextUtils.isEmpty(product.getDescription())) {
            descriptionText.setVisibility(View.GONE);
        }

        // Products that need no shipping drop the freight row and its title, and the comment
        // layout too.
        if (!product.isNeedPost()) {
            commentLayout.setVisibility(View.GONE);
            freightLayout.setVisibility(View.GONE);
            freightTitleText.setVisibility(View.GONE);
        }
    }

    private void setVoucherText(TextView voucherText, Voucher voucher) {
        voucherText.setVisibility(View.VISIBLE);
        // Amounts are in fen, for example 5000 becomes 50.0. The threshold text is built even when
        // the voucher has no threshold, but it is used only for threshold vouchers.
        String baseText = TextFormatUtils.formatDiscountWithStringArg(activity, StringRes.voucherDiscountThresholdFormat, voucher.getManJianMoney() / 100.0F, voucher.getDiscountStr());
        String text = voucher.isManJian() ? baseText : String.format(activity.getString(StringRes.voucherDiscountFormat), voucher.getDiscountStr());
        // Removing ".00" drops zero decimals, so "50.00" shows as "50". It applies to every ".00"
        // in the text.
        voucherText.setText(text.replace(".00", ""));
    }

    // 会员设置
    private void updateMemberPrice() {
        // The member-price block appears only when distributionHidden is true, and the plain price
        // then replaces the benefit text.
        if (distributionHidden) {
            detailText.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            benefitText.setVisibility(View.GONE);

            //显示会员设置
            containerLayout.setVisibility(View.VISIBLE);
            memberLevelLayout.setClickable(true);

            //判断是否需要登录
            if (AccountManager.getInstance().needLogin(activity)) {
                groupLabel.setText(getString(StringRes.memberLevelDefault));
                loadMemberLevels(product.getId(), 0);
            } else {
                containerLayout.setVisibility(View.VISIBLE);
                memberPriceValue.setText(
                        String.format(
                                activity.getResources().getString(StringRes.memberPriceFormat)
                                , PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice())))
                );

                //判断用户是否有等级
                boolean hasLevel = AccountManager.getInstance().getNestedValue(activity, "level", "id") != null;

                if (hasLevel) {
                    groupLabel.setText(getString(StringRes.memberLevelCurrent));
                    Object o = AccountManager.getInstance().getNestedValue(activity, "level", "id");
                    try {
                        // Levels load only when the stored level id is an Integer. Any other type
                        // leaves the label set to "current" but loads nothing.
                        if (o instanceof Integer) {
                            loadMemberLevels(product.getId(), (int) o);
                        }
                    } catch (Exception e) {
                        MessageUtil.logInfo(" getLevelDetailById((int) o) err->" + e);
                    }
                } else {
                    groupLabel.setText(getString(StringRes.memberLevelDefault));
                    loadMemberLevels(product.getId(), 0);
                }
            }
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }

    private void setVoucherFaceText(TextView voucherText, Voucher voucher) {
        // Both values are stored in fen. For example, a threshold of 10000 with a face value of
        // 1500 shows as 100 and 15.
        float money = voucher.getManJianMoney() / 100f;
        float faceValue = voucher.getFaceValue() / 100f;

        String text;
        voucherText.setVisibility(View.VISIBLE);
        if (voucher.isManJian()) {
            text = String.format(activity.getString(StringRes.voucherFullReductionFormat), money, faceValue);
        } else {
            text = String.format(activity.getString(StringRes.voucherFaceValueFormat), faceValue);
        }

        voucherText.setText(text.replace(".00", ""));
    }

    /**
     * 加载默认预置的省市区配送地址
     */
    private void loadDefaultAddress() {
        // The default delivery area is the first province, its first city and that city's first
        // town in the local region database.
        List<ProvinceModel> provinces = new ArrayList<>();
        List<CityModel> cities = new ArrayList<>();
        List<DistrictModel> towns = new ArrayList<>();
        try {
            ProvinceDatabase localDb = ProvinceDatabase.getInstance(activity);
            SQLiteDatabase db = localDb.openDatabase();
            if (db == null) {
                return;
            }
            provinces = localDb.getProvinces(db);
            if (provinces.size() > 0) {
                String firstProvinceName = provinces.get(0).name;
                cities = localDb.getCitiesByProvince(db, provinces.get(0).code);
            }
            if (cities.size() > 0) {
                towns = localDb.getTownsByCity(db, cities.get(0).code);
            }
            String firstProvinceName = provinces.get(0).name;
            String firstCityName = cities.get(0).name;
            String firstTownName = towns.get(0).name;
            String address = AddressUtils.formatAddress(activity, firstProvinceName, firstCityName, firstTownName);
            // The zone code comes from the most specific level that has data: town, then city,
            // then province.
            if (!towns.isEmpty()) {
                zoneCode = Integer.valueOf(towns.get(0).code);
            } else if (!cities.isEmpty()) {
                zoneCode = Integer.valueOf(cities.get(0).code);
            } else {
                zoneCode = Integer.valueOf(provinces.get(0).code);
            }

            final Address defaultAddress = new Address();
            defaultAddress.setZoneCode(zoneCode);
            defaultAddress.setStreet(address);
            applyAddress(defaultAddress);
        } catch (Exception e) {
            // Any failure here, including an empty region list, is swallowed, and no default
            // address is applied.
            e.printStackTrace();
        }
    }

    /**
     * 显示地址弹窗选择
     */
    private void showAddressPicker() {
        // If handleAddressUpload returns true, it has taken over and no picker is shown.
        if (PrefsUtil.handleAddressUpload(activity)){
            return;
        }
        final CityPickerDialog dialog = new CityPickerDialog(activity);
        dialog.setOnSelectListener(new SelectListener() {
            @Override
            public void onSelect(int code, String address) {
                // A picked area is wrapped the same way as the default, so applyAddress gets a
                // zone code and display text from either path.
                final Address defaultAddress = new Address();
                defaultAddress.setZoneCode(code);
                defaultAddress.setStreet(address);
                applyAddress(defaultAddress);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
