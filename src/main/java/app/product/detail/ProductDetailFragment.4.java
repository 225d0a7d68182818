package app.product.detail;

import app.adapter3.CommentAdapter3;
import app.adapter3.VoucherAdapter3;
import app.api3.MallApi;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.StringRes;
import app.mall.ui.ProductSpecDialog;
import app.util.LevelDiscount;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.AccountManager;
import app.util.PriceSpanUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import cn.iwgang.countdownview.CountdownView;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.PreSellOrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.ProductCalcData;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.common.activities.RuleActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.AddressList;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.GroupRule;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.common.widget.TagView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Product detail screen. It shows prices (member, group, wholesale, presell), delivery and freight
 * for the chosen address, vouchers and group rules, and launches the order screens.
 */
@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts at minQuantity once the product loads and is the count sent with every order.
     */
    int quantity;
    private boolean hasCustomAttrs;
    private ProductAttrs selectedAttrs;
    private ImageButton favorButton;
    private ImageView imageView;
    private String favorId;
    private TextView originalPriceView;
    private TextView priceView;
    private View groupRuleLayout;
    private TextView depositView;
    private TextView groupOriginalText;
    private View commentDivider;
    private Number currentPrice;
    private GroupRule groupRule;
    private TextView addressView;
    private TextView freightView;
    private int zoneCode;
    private TextView addressText;
    private int minQuantity;
    private TextView deliveryNoteView;
    private int addNumber;
    private TextView nameText;
    private TextView deliverTimeText;
    private TextView benefitText;
    private TextView groupLabel;
    private RelativeLayout freightLayout;
    private LinearLayout addressLayout;
    private TextView couponTitle;
    private RelativeLayout voucherLayout;
    private List<Promotion> promotions;
    private List<Voucher> vouchers;
    private VoucherAdapter3 productAdapter;
    private ProductSpecDialog addressSelector;
    private String attrsText;
    private LinearLayout infoLayout;
    private ProgressBar loadingBar;
    private List<Address> addresses;
    ProductDetailActivity activity;
    private View buyButton;
    private String selectedSpec;
    private ViewPager imagePager;
    private boolean isPresell;
    private NumberIndicator imageIndicator;
    private View presellLayout;
    private TextView presellDeliveryText;
    private TextView promotionPriceView;
    private TextView returnText;
    private TextView attrLabel;
    private TextView detailText;
    private TextView buyerCountView;
    private TextView commentCountText2;
    private TextView countdownLabel;
    private ProgressBar loadingBar2;
    private CountdownView countdownView;
    private TextView commentNameText;
    private CommentAdapter3 commentListAdapter;
    private Level memberLevel;
    private TagView tagView;
    private int groupId;
    private TextView memberPriceValue;
    private int groupPrice;
    private TextView bonusView;
    private LinearLayout contentLayout;
    private TextView commentCountText;
    private TextView commentCountText3;
    private View contentView;
    private boolean isFavor;
    private String productId;
    private ConstraintLayout containerLayout;
    private Product product;
    private TextView brandNameText;
    private TextView descView;
    private View buyBar;
    private View bottomBar;
    private List<TermsInfo> terms = new ArrayList<>();
    private boolean canAddToCart = false;
    private boolean attrsChanged = false;
    private boolean hideCartArea = false;
    /**
     * Declared volatile because the list may be replaced from another thread. It must be non-empty
     * before showMemberPrice shows anything.
     */
    private volatile ArrayList<MemberLevel> memberLevels = new ArrayList<>();

    private void applyAddress(Address address) {
        // selectedSpec holds the chosen address id. The order screens receive it as
        // "passed_address_id".
        selectedSpec = address.getId();
        if (addressSelector != null) {
            addressSelector.setAddressId(selectedSpec);
        }
        // 配送时长，单位：分钟
        long deliverTime = 0L;
        if (!TextUtils.isEmpty(product.getFreightId()) && product.getFreight() != null) {
            deliverTime = product.getFreight().getDeliverTime();
        }
        nameText.setText(StringRes.deliver_address_label);
        addressView.setText(address.getZoneAddress() + " " + address.getStreet());
        // zoneCode must be set before the freight check below, which tests region support with it.
        zoneCode = address.getZoneCode();


        // Post type 2 shows neither delivery time nor freight, so the freight checks are skipped.
        if (product.getPostType() == 2) {
            deliverTimeText.setVisibility(View.GONE);
            freightLayout.setVisibility(View.GONE);
            return;
        }

        deliverTimeText.setVisibility(View.VISIBLE);
        Freight freight = product.getFreight();

        // deliverTime is in minutes and is shown in the largest whole unit, truncated. 3000 gives
        // 2 days, 150 gives 2 hours, 45 gives 45 minutes, and 0 or less gives the default text.
        if (deliverTime <= 0) {
            deliverTimeText.setText(activity.getString(StringRes.deliver_time_default));
        } else if (deliverTime >= 24 * 60) {
            deliverTimeText.setText(String.format(activity.getString(StringRes.deliver_time_days),
                    deliverTime / 24 / 60));
        } else if (deliverTime >= 60) {
            deliverTimeText.setText(String.format(activity.getString(StringRes.deliver_time_hours),
                    deliverTime / 60));
        } else {
            deliverTimeText.setText(String.format(activity.getString(StringRes.deliver_time_minutes),
                    deliverTime));
        }

        if (freight != null) {
            if (freight.isFree()) {
                freightView.setText(String.format(activity.getString(StringRes.freight_price_format), 0f));
            } else if (freight.isRegionSupport()) {
                if (freight.contain(String.valueOf(zoneCode))) {
                    calculateFreight();
                } else {
                    // The unsupported-region message replaces the delivery time text and the
                    // freight is blanked.
                    deliverTimeText.setText(StringRes.region_not_supported);
                    freightView.setText("");
                }
            } else {
                calculateFreight();
            }
        } else {
            freightView.setText(String.format(activity.getString(StringRes.freight_price_format), 0f));
        }
        // Runs for every branch that gets here, including the blank freight text.
        PriceSpanUtils.setPlainPriceText(freightView);
    }

    private void removeFavorite() {
        String userId = AccountManager.getInstance().getId(activity);
        MallApi.getInstance().deleteFavor(userId, favorId, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                favorButton.setSelected(false);
                MessageUtil.showNoticeToast(activity, StringRes.unfavor_success);
            }

            @Override
            public void onFail(Throwable throwable) {
                MessageUtil.showCenteredToast(activity, StringRes.unfavor_failed);
            }
        });
    }

    /**
     * A levelId of 0 shows the first level. Nothing is shown when there is no activity or no
     * levels are loaded.
     */
    private void showMemberPrice(int levelId) {
        if (activity == null) {
            return;
        }
        if (memberLevels == null || memberLevels.size() <= 0) {
            return;
        }
        if (levelId == 0) {
            double price = 0;
            if (memberLevels.get(0).getMemberPriceRatio() != null) {
                // currentPrice holds the level's price ratio, not a computed price.
                currentPrice = memberLevels.get(0).getMemberPriceRatio();
                // The ratio is scaled by 10000 and the result keeps the unit of
                // product.getPrice(). setScale(2, 1) rounds down, so 1999 * 8333 / 10000 =
                // 1665.7667 shows as 1665.76, not 1665.77. A null ratio shows 0.
                price = new BigDecimal(product.getPrice() * memberLevels.get(0).getMemberPriceRatio().doubleValue() / 10000).setScale(2, 1).doubleValue();
            }
            String num = PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.member_price_format), price));
            memberPriceValue.setText(num);
            bonusView.setText(memberLevels.get(0).getName());
        } else {
            for (MemberLevel memberLevel : memberLevels) {
                if (memberLevel.getId() == levelId) { //匹配到对应的会员等级
                    double price = 0;
                    if (memberLevel.getMemberPriceRatio() != null) {
                        currentPrice = memberLevel.getMemberPriceRatio();
                        price = new BigDecimal(product.getPrice() * memberLevel.getMemberPriceRatio().doubleValue() / 10000).setScale(2, 1).doubleValue();
                    }
                    String num = PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.member_price_format), price));
                    memberPriceValue.setText(num);
                    bonusView.setText(memberLevel.getName());
                    return;
                }
            }

            // No level matched levelId, so the first level's ratio and name are used, the same as
            // for levelId 0.
            double price = 0;
            //匹配不到，显示第一个等级
            if (memberLevels.get(0).getMemberPriceRatio() != null) {
                currentPrice = memberLevels.get(0).getMemberPriceRatio();
                price = new BigDecimal(product.getPrice() * memberLevels.get(0).getMemberPriceRatio().doubleValue() / 10000).setScale(2, 1).doubleValue();
            }
            String num = PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.member_price_format), price));
            memberPriceValue.setText(num);
            bonusView.setText(memberLevels.get(0).getName());
        }
    }

    private void showGroupRules() {
        groupRule = product.getGroupRules();
        StringBuffer groupRules = new StringBuffer();

        // Without price rules the method returns before showing the layout or loading group
        // purchases.
        if (groupRule == null || groupRule.getPriceRules() == null || groupRule.getPriceRules().size() <= 0) {
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        SpannableString spannableString = null;
        int color = this.activity.getResources().getColor(ColorRes.group_rule_highlight);
        String s = this.activity.getString(StringRes.group_rule_price_label);
        // Rules are listed in order. Every rule but the last is followed by a newline. A last rule
        // with ceil -1 is open-ended and uses the open-range format.
        for (int i = 0; i < groupRule.getPriceRules().size(); i++) {
            GroupRule.PriceRule priceRule = groupRule.getPriceRules().get(i);
            if (i == groupRule.getPriceRules().size() - 1) {
                if (groupRule.getPriceRules().get(i).getCeil() == -1) {
                    spannableString = new SpannableString("• " + String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(";");
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The highlight starts right after the label text: the +2 skips the "• "
                    // prefix that the SpannableString has and the formatted string does not. It
                    // ends at formatted length + 1, one character short of the line's end. The
                    // span over 0..1 colours only the bullet.
                    spannableString.setSpan(new ForegroundColorSpan(color), String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).indexOf(s) + s.length() + 2, String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                } else {
                    spannableString = new SpannableString("• " + String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(";");
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(color), String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).indexOf(s) + s.length() + 2, String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                }
            } else {
                spannableString = new SpannableString("• " + String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                groupRules.append(String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                // The plain-text copy for RuleActivity joins rules with "; " and ends the last
                // rule with ";".
                groupRules.append("; ");
                spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(color), String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).indexOf(s) + s.length() + 2, String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString).append("\n");
            }
        }
        groupRuleLayout.setVisibility(View.VISIBLE);
        groupOriginalText.setText(spannableStringBuilder);
        commentDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RuleActivity.class).putExtra("intent_key_rule", groupRules.toString()).putExtra("intent_key_is_group", true);
                startActivity(intent);
            }
        });
        loadGroupPurchases();
    }

    private void loadAddresses() {
        //获取会员地址
        String userId = AccountManager.getInstance().getId(activity);
        // Visitors without a user id, an empty address list and a failed request all fall back to
        // loadDefaultAddress().
        if (TextUtils.isEmpty(userId)) {
            loadDefaultAddress();
            return;
        }
        CommonApiManager.getInstance().getAddresses(userId, new ApiCallback<AddressList>() {
            @Override
            public void onSuccess(AddressList result) {
                if (result == null || result.getResults() == null || result.getResults().isEmpty()) {
                    loadDefaultAddress();
                    return;
                }
                addresses = result.getResults();
                Address address = getDefaultAddress();
                applyAddress(address);
            }

            @Override
            public void onFail(Throwable e) {
                loadDefaultAddress();
            }
        });
    }


    private void showWholesalePricesIfAny() {
        {
            // Single-spec products read the "default" tier list. Multi-spec products with no
            // attributes chosen show a min-max price range, and the buy button takes the buy bar's
            // place.
            if (!product.isMultiSpec()) {
                List<Product.WholesalePrices> wholesalePrices = product.getWholesalePricesData().getWholesalePrices().get("default");
                showWholesalePrices(wholesalePrices);
            } else if (TextUtils.isEmpty(getAttrIds())) {
                buyBar.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                benefitText.setVisibility(View.GONE);
                commentCountText2.setVisibility(View.GONE);
                detailText.setText(String.format(activity.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMinPrice())) + " - " + String.format(activity.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMaxPrice())));
                PriceSpanUtils.setPriceSpanText(detailText, true);
            } else {
                buyButton.setVisibility(View.GONE);
                buyBar.setVisibility(View.VISIBLE);
                // In this branch getAttrIds() was just non-empty, so the tiers come from the
                // selected attribute ids.
                List<Product.WholesalePrices> wholesalePrices = TextUtils.isEmpty(getAttrIds()) ? product.getWholesalePricesData().getWholesalePrices().get("default") : product.getWholesalePricesData().getWholesalePrices().get(getAttrIds());
                showWholesalePrices(wholesalePrices);
            }
        }
    }


    /**
     * Without promotions there can be no gifts, so ordering proceeds immediately.
     */
    private void checkGiftsThenOrder(final int type) {
        if (promotions == null || promotions.isEmpty()) {
            goToOrder(type);
            return;
        }
        List<ProductCalcData> datas = new ArrayList<>();
        ProductCalcData data = new ProductCalcData();
        data.setCount(quantity);
        if (selectedAttrs != null) {
            data.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), selectedAttrs.getPrice()));
        } else {
            data.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice()));
        }
        // Requires a numeric product id. A non-numeric id makes parseInt throw before any request
        // is sent.
        data.setProductId(Integer.parseInt(product.getId()));
        // Total before gifts is count times the level-discounted unit price, truncated to int.
        // Three units at 1999 give 5997.
        final int originalPrice = (int) (data.getCount() * data.getPrice());
        datas.add(data);
        MallApi.getInstance().loadGiftProducts(product.getMall().getObjectId(), datas, new ApiCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> gifts) {
                if (gifts == null || gifts.isEmpty()) {
                    goToOrder(type);
                    return;
                }
                List<Gift> hasGiftList = new ArrayList<>();
                for (Gift gift : gifts) {
                    if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                        hasGiftList.add(gift);
                    }
                }
                if (hasGiftList.isEmpty()) {
                    goToOrder(type);
                } else {
                    // Only gifts that actually carry gift products are offered. The special offer
                    // id always comes from the first promotion.
                    showGiftSheet(type, hasGiftList, promotions.get(0).getSpecialOfferObjectId(), originalPrice);
                }
            }

            @Override
            public void onFail(Throwable e) {
                goToOrder(type);
            }
        });
    }

    private void loadProduct(String id) {
        final FragmentActivity fragmentActivity = getActivity();

        // A product already held by the hosting ProductDetailActivity is used as is and no network
        // request is made. This path also seeds memberLevel from the account's level id when that
        // id is positive.
        if (fragmentActivity instanceof ProductDetailActivity) {
            Product cachedProduct = ((ProductDetailActivity) fragmentActivity).getProduct();
            if (cachedProduct != null) {
                loadingBar2.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                product = cachedProduct;
                updateProductTypeViews();
                addNumber = product.getAddNumber();
                // The step size and minimum purchase are clamped to at least 1, and quantity
                // starts at the minimum. Zero or negative values from the server would otherwise
                // stall the quantity controls.
                if (addNumber < 1) {
                    addNumber = 1;
                }

                minQuantity = product.getMinBuyNumber();
                if (minQuantity < 1) {
                    minQuantity = 1;
                }
                quantity = minQuantity;
                bindProduct();
                hideEmptySections(product);
                // A non-zero groupId opens the group purchase flow (type 2) as soon as the product
                // is bound. Products with custom attributes go through the spec dialog first.
                if (groupId != 0) {
                    int levelId = -1;
                    Object object = AccountManager.getInstance().getNestedValue(activity, "level", "id");
                    if (object instanceof Integer) {
                        levelId = (Integer) object;
                    }
                    if (memberLevel == null && levelId > 0) {
                        memberLevel = new Level();
                        memberLevel.setId(levelId);
                    }
                    ArrayList<ProductAttrs> customAttrs = product.getCustomAttrs();
                    if (customAttrs != null && !customAttrs.isEmpty()) {
                        showPurchaseDialog(2);
                    } else {
                        showOrderDialog(2);
                    }
                }
                if (product.isPanicSwitch() && product.getPromotionType() == 3) {
                    loadPromotions();
                }
                return;
            }
        }

        MallApi.getInstance().loadProduct(id, new ApiCallback<Product>() {
            @Override
            public void onSuccess(Product result) {
                MessageUtil.logTrace("fetchProductData product : " + result);
                loadingBar2.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                product = result;
                updateProductTypeViews();

                addNumber = product.getAddNumber();
                if (addNumber < 1) {
                    addNumber = 1;
                }

                minQuantity = product.getMinBuyNumber();
                if (minQuantity < 1) {
                    minQuantity = 1;
                }
                quantity = minQuantity;
                bindProduct();
                hideEmptySections(product);
                if (groupId != 0) {
                    ArrayList<ProductAttrs> customAttrs = product.getCustomAttrs();
                    if (customAttrs != null && !customAttrs.isEmpty()) {
                        showPurchaseDialog(2);
                    } else {
                        showOrderDialog(2);
                    }
                }
                if (product.isPanicSwitch() && product.getPromotionType() == 3) {
                    loadPromotions();
                }
            }

            @Override
            public void onFail(Throwable e) {
                loadingBar2.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Unlike goToOrder, this path applies no group price and no minimum-amount check. It forwards
     * the chosen gift products with the order data.
     */
    private void goToOrderConfirm(int type, ArrayList<Gift.GiftProduct> giftProducts) {
        if (!isStockAvailable(type)) {
            return;
        }
        ProductData productData = createProductData(quantity);
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("intent_key_product_data", productData);
        intent.putExtra("mall_id", productData.getMallId());
        intent.putExtra("freight_id", productData.getFreightId());
        intent.putExtra("gift_date", giftProducts);
        intent.putExtra("passed_address_id", selectedSpec);
        startActivity(intent);
    }

    private void goToOrder(int type) {

        if (!isStockAvailable(type)) {
            return;
        }

        ProductData productData = createProductData(quantity);
        if (type == 2) {
            // Type 2 is a group order. A groupId of 0 or -1 starts a new group at the product's
            // group price. Any other id joins that group at groupPrice.
            if (groupId == 0 || groupId == -1) {
                productData.setGroupId(-1);
                productData.setPrice(product.getGroupPrice());
            } else {
                productData.setGroupId(groupId);
                productData.setPrice(groupPrice);
            }
        }

        // Shortfall against the mall's minimum order amount. With price 1500, count 2 and
        // beginMoney 5000, mm is -2000, and 2000 is what the toast formats.
        long mm = productData.getPrice() * productData.getCount() - product.getMall().getBeginMoney();
        // The minimum amount is enforced only for postType 2. Any other post type goes on to the
        // order screen.
        if (productData.getPostType() == 2 && mm < 0) {
            String result = String.format(activity.getString(StringRes.begin_money_shortfall), PriceSpanUtils.fenToYuanDecimal(-mm));
            // The format may carry a half-width or a full-width yen sign. Whichever it has is
            // swapped for the configured currency symbol.
            if (result.contains("¥")) {
                result = result.replace("¥", activity.getResources().getString(StringRes.currency_symbol));
            } else {
                result = result.replace("￥", activity.getResources().getString(StringRes.currency_symbol));
            }
            MessageUtil.showToastText(activity, result);
            return;
        }

        productData.setProducttype2(product.getType());

        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("intent_key_product_data", productData);
        intent.putExtra("mall_id", productData.getMallId());
        intent.putExtra("freight_id", productData.getFreightId());
        intent.putExtra("passed_address_id", selectedSpec);
        startActivity(intent);
    }

    private void dismissLoading() {
        // The reference is cleared only when the dialog was showing, so the next use builds a new
        // one.
        if (addressSelector != null && addressSelector.isShowing()) {
            addressSelector.dismiss();
            addressSelector = null;
        }
    }

    private void goToPresellOrder() {
        // Presell orders require a logged-in, non-visitor account; otherwise the login flow opens.
        if (AccountManager.getInstance().needLogin(activity)) {
            LoginNavigator.loginWithVisitorCheck(activity);
        } else {
            ProductData productData = createProductData(quantity);
            Intent intent = new Intent(activity, PreSellOrderConfirmActivity.class);
            intent.putExtra("intent_key_product_data", productData);
            intent.putExtra("passed_address_id", selectedSpec);
            startActivity(intent);
        }
    }


    private void loadVouchers() {
        // Presell type 2 never shows vouchers, so no request is made.
        if (isPresell && product.getPresell().getPresellType() == 2) {
            return;
        }
        // Requests up to 1000 vouchers in a single page, ordered by sort and then newest first.
        MallApi.getInstance().loadProductVouchers(productId, 0, 1000, "+sort,-createdAt", new ApiCallback<MaxResponse<Voucher>>() {
            @Override
            public void onSuccess(MaxResponse<Voucher> result) {
                // The callback can arrive after the fragment has lost its activity, and views must
                // not be touched then.
                if (activity == null) {
                    return;
                }
                // An empty result, or the hide_vouchers flag, leaves the voucher area as it was.
                if (result.getResults() != null
                        && result.getResults().size() > 0 && !activity.getResources().getBoolean(BoolRes.hide_vouchers)) {
                    // Refills the same list instance instead of replacing it, then notifies
                    // productAdapter.
                    vouchers.clear();
                    vouchers.addAll(result.getResults());
                    if (product != null) {
                        voucherLayout.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
                    }
                    showVouchers();

                    productAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (activity == null) {
                    return;
                }
                voucherLayout.setVisibility(View.GONE);
            }
        });
    }

    private void updatePriceDisplay(int type) {
        // Views may not be bound yet; nothing is drawn until priceView exists.
        if(priceView == null) return;
        // With custom attributes the price depends on the selected spec and is computed by
        // refreshPrice().
        if (hasCustomAttrs) {
            refreshPrice();
        } else {
            long price = product.getGroupPrice();
            if (groupId > 0) {
                price = groupPrice;
            }

            long memberPrice;
            // Types 3 and 5 show the regular price after the member-level discount. Other types
            // start from the group price, or from groupPrice once a group id is set.
            if (type == 3 || type == 5) {
                memberPrice = (int) LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice());
            } else {
                memberPrice = price;
            }

            long price1;
            // Wholesale pricing overrides both, picking the tier for the current quantity.
            if (isWholesale()) {
                price1 = WholesalePriceUtils.calculatePrice(product.getWholesalePricesData(), getAttrIds(), quantity);
            } else {
                price1 = memberPrice;
            }
            priceView.setText(String.format(activity.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(price1)));
            if (isWholesale()) {
                PriceSpanUtils.setPriceSpanText(priceView, true);
            } else {
                PriceSpanUtils.setProductPrice(priceView, product);
            }
            // Presell display is applied last and overwrites the price set above. A deposit line
            // is added unless presellType is 1.
            if (type == 6 || isPresell) {
                long presellPrice = (int) product.getPresell().getPresellPrice();
                priceView.setText(String.format(activity.getString(StringRes.presell_price_format), PriceSpanUtils.fenToYuanDecimal(presellPrice)));
                PriceSpanUtils.setDecimalPartSpan(priceView, 0.7f, false);
                if (product.getPresell().getPresellType() != 1) {
                    depositView.setVisibility(View.VISIBLE);
                    depositView.setText(String.format(activity.getString(StringRes.deposit_price_format), PriceSpanUtils.fenToYuanDecimal(product.getPresell().getDepositPrice())));
                    PriceSpanUtils.setDecimalPartSpan(depositView, 0.7f, false);
                }
            }
        }
    }


}
