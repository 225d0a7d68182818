package app.product.detail;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import app.api3.MallApi;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.StringRes;
import app.mall.ui.ProductSpecDialog;
import app.util.AccountManager;
import app.util.LevelDiscount;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.RecentAddressStore;
import app.util.TextFormatUtils;
import cn.iwgang.countdownview.CountdownView;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.utils.PanicBuyUtils;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.CustomAttr;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorProduct;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.widget.TagView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

// This file holds part of the product detail fragment. This part handles the product's
// quantity, attributes, promotions, vouchers, address, wholesale prices and adding to cart.
// Members used here but declared in other parts of the class:
// public static String fixVideoHeight(String s1)
// private void updateSpecSummary()
// private void updateStockAndConsume()
// private void setVoucherText(TextView view, Voucher voucher)
// private void updateMemberPrice()
// private void setVoucherFaceText(TextView view, Voucher voucher)
// private void showGroupRules()
// private void updatePriceDisplay(int action)
// public void showPurchaseDialog(int action)
// public void showOrderDialog(int action)
// public ProductData createProductData(int quantity)
// private boolean isStockAvailable(int action)
@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {

    ProductDetailActivity activity;
    int quantity;
    private List<Address> addresses;
    private boolean canAddToCart = false;
    private boolean attrsChanged = false;
    private List<String> specValues;
    private ArrayList<String> selectedAttrs2;
    private TextView commentCountText2;
    private String attrKey;
    private Product product;
    private String productId;
    private int minQuantity;
    private int addNumber;
    private boolean hideCartArea = false;
    private boolean isGroupBuy;
    private CountdownView countdownView;
    private boolean distributionHidden;
    private View buyBar;
    private TextView detailText;
    private TextView limitView;
    private TextView detailLabel;
    private TextView paymentText;
    private TextView attrLabel;
    private TextView deliveryText;
    private TextView returnText;
    private TextView bonusView;
    private TextView attrsView;
    private WebView detailWebView;
    private View attrDivider;
    private View wholesaleLayout;
    private LinearLayout promotionContainer;
    private LinearLayout attrContainer;
    private TextView quantityView;
    private Map<Integer, String> attrKeys = new HashMap<>();
    private List<Voucher> vouchers;
    private List<Promotion> promotions;
    private RelativeLayout actionBar;
    private LinearLayout addressLayout;
    private View addressDivider;
    private TextView addressText;
    private boolean hasCustomAttrs;
    private TagView tagView;
    private ProductAttrs selectedAttrs;
    private RelativeLayout voucherLayout;
    private ProductSpecDialog addressSelector;
    private String selectedSpec;
    private String descriptionLink;
    private boolean hasNoSelection;
    private ConstraintLayout containerLayout;
    private RelativeLayout buyButtons;
    private Number currentPrice;
    private TextView groupLabel;
    private TextView commentCountText1;
    private TextView bonusView2;
    private String favorId;
    private ImageButton favorButton;
    private TextView couponTitle;
    private ProgressBar loadingBar;
    private View buyButton;
    private LinearLayout attrLayout;
    private View attrsEntry;
    private View limitDivider;
    private TextView buyerCountView;
    private TextView benefitText;
    private View shareButton;
    private View sharedButton;

    private String getSelectedAttrText() {
        String str = "";
        String str2 = "noSelected";
        if (selectedAttrs2 == null) {
            return str;
        }
        try {
            // A "noSelected" entry marks an attribute the user has not picked. In that case the
            // names of the unpicked attributes are listed, looked up by the same position in
            // getCustomAttr.
            if (selectedAttrs2.contains(str2)) {
                hasNoSelection = true;
                for (int i = 0; i < selectedAttrs2.size(); i++) {
                    if (str2.equals(selectedAttrs2.get(i))) {
                        str = str + ((CustomAttr) product.getCustomAttr().get(i)).getText() + "、";
                    }
                }

            } else {
                hasNoSelection = false;
                for (int i = 0; i < selectedAttrs2.size(); i++) {
                    str = str + selectedAttrs2.get(i) + "、";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This drops the trailing "、" separator.
        if (str.length() > 1) {
            return str.substring(0, str.length() - 1);
        } else
            return str;
    }

    /**
     * This counts checked gift products across all gifts. Gifts with no products add nothing.
     */
    private int countCheckedGifts(List<Gift> list) {
        int num = 0;
        for (Gift it 
: list) {
            if (it.getGiftProducts() != null && !it.getGiftProducts().isEmpty()) {
                for (Gift.GiftProduct p 
: it.getGiftProducts()) {
                    if (p.isChecked())
                        num++;
                }
            }
        }
        return num;
    }

    private void loadFavorStatus() {
        String Id = AccountManager.getInstance().getId(activity);
        MallApi.getInstance().loadFavors(Id, productId, new ApiCallbacks.ApiCallback<FavorList>() {
            @Override
            public void onSuccess(FavorList result) {
                // A non-null result list marks the product as favorited even when empty. favorId
                // is set only from a non-empty list, so it keeps its old value otherwise.
                if (result.getResultList().getProduceBBCResults() != null) {
                    favorButton.setSelected(true);
                    if (result.getResultList().getProduceBBCResults().size() > 0) {
                        favorId = ((FavorProduct) result.getResultList().getProduceBBCResults().get(0)).getSelfId();
                    }
                } else {
                    favorButton.setSelected(false);
                }
            }

            @Override
            public void onFail(Throwable e) {
                favorButton.setSelected(false);
            }
        });
    }

    // 获取选中的标签ID
    private String getAttrIds() {
        // This resets the matched spec first, so a failed match leaves selectedAttrs null. Callers
        // reading selectedAttrs afterwards fall back to product-level stock.
        selectedAttrs = null;
        String id = "";
        String selectedKey = "";
        // selectedKey is built only for the trace log below.
        for (String key : selectedAttrs2) {
            selectedKey += key + ",";
        }

        if (product.getCustomAttrs() != null && product.getCustomAttrs().size() != 0) {
            selectedKey = selectedKey.substring(0, selectedKey.length() - 1);
            ProductAttrs productAttrs = new ProductAttrs();
            productAttrs.setAttrs(selectedAttrs2);

            MessageUtil.logTrace("text : " + selectedKey);
            // The spec is found by ProductAttrs equality against a probe holding only the selected
            // attribute values.
            int index = product.getCustomAttrs().indexOf(productAttrs);
            if (index >= 0 && index < product.getCustomAttrs().size()) {
                selectedAttrs = (ProductAttrs) product.getCustomAttrs().get(index);
                MessageUtil.logTrace("mProductAttrs : " + selectedAttrs);
                // Ids are joined with "." and the trailing dot is dropped, so ids "12" and "34"
                // give "12.34". An empty string means no custom attributes or no matching spec.
                for (String mId : selectedAttrs.getIds()) {
                    id += mId + ".";
                }
                return id.substring(0, id.length() - 1);
            } else {
                return id;
            }
        } else {
            return id;
        }
    }

    private View inflatePromotionItem(PromotionItem item, int themeColor) {
        // themeColor is passed to inflate as the layout resource.
        View itemView = LayoutInflater.from(activity).inflate(themeColor, promotionContainer, false);
        TextView typeName = itemView.findViewById(IdRes.promotionTitle);
        TextView promotionContent = itemView.findViewById(IdRes.promotionContent);
        TextView promotionLabel = itemView.findViewById(IdRes.promotionLabel);
        typeName.setText(item.getAttrId());
        promotionContent.setText(item.getAttrName());
        // The label view keeps its layout visibility when the item has no label.
        if (!TextUtils.isEmpty(item.getLabel())) {
            promotionLabel.setText(item.getLabel());
            promotionLabel.setVisibility(View.VISIBLE);
        }

        return itemView;
    }

    // 查找购物车中与当前商品及所选规格相同的条目
    private ProductData findCartData() {
        CartManager manager = CartManager.getInstance(activity);
        if (manager.getProducts() != null && !manager.getProducts().isEmpty()) {
            for (ProductData data : manager.getProducts()) {
                // A cart entry with no attribute key matches any selected spec of the same
                // product. getAttrIds runs once per candidate entry and refreshes selectedAttrs as
                // a side effect.
                if (data.getId() != null && data.getId().equals(product.getId())
                        && (data.getCustomAttrKey() == null || data.getCustomAttrKey().equals(getAttrIds()))) {
                    return data;
                }
            }
        }
        return null;
    }

    private int getAttrStock(ProductAttrs attrs) {
        int stock = attrs.getStock();
        // During a panic buy the panic count replaces the spec's own stock.
        return PanicBuyUtils.isPanicBuy(product) ? product.getPanicCount() : stock;
    }

    private void fillPromotions(ViewGroup container, int maxCount, int layoutRes) {
        ArrayList<PromotionItem> promotionItems = buildPromotions(maxCount);
        container.removeAllViews();
        for (PromotionItem item : promotionItems) {
            // A maxCount of zero or less means no cap. Otherwise only the first maxCount items are
            // inflated.
            if (maxCount > 0) {
                if (container.getChildCount() < maxCount) {
                    container.addView(inflatePromotionItem(item, layoutRes));
                }
            } else {
                container.addView(inflatePromotionItem(item, layoutRes));
            }
        }
    }

    private ArrayList<PromotionItem> buildPromotions(int limit) {
        ArrayList<PromotionItem> promotionItems = new ArrayList<>();
        int minPoint = -1;
        String entire = "";
        String minus = "";
        String newUser = "";
        String points = "";
        int minFree = -1;
        for (Promotion promotion : promotions) {
            switch (promotion.getType()) {
                case 1:
                    if (TextUtils.isEmpty(entire)) {
                        // Amounts are in fen and use integer division, so 9950 shows as 99. The
                        // preferential value is parsed as an integer string here, but type 2
                        // passes it unscaled.
                        entire = String.format(activity.getString(StringRes.promotionType1Format), promotion.getConditionsAmount() / 100, Integer.valueOf(promotion.getPreferential()) / 100);
                    } else {
                        // Several offers of the same type are joined with a full-width comma into
                        // one line.
                        entire += "，" + String.format(activity.getString(StringRes.promotionType1Format), promotion.getConditionsAmount() / 100, Integer.valueOf(promotion.getPreferential()) / 100);
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(minus)) {
                        minus = TextFormatUtils.formatString(activity, StringRes.promotionType2Format, promotion.getConditionsAmount() / 100, promotion.getPreferential());
                    } else {
                        minus += "，" + TextFormatUtils.formatString(activity, StringRes.promotionType2Format, promotion.getConditionsAmount() / 100, promotion.getPreferential());
                    }
                    break;
                case 3:
                    // Types 3 and 4 keep only the smallest condition amount. Their text is built
                    // only when that minimum is positive.
                    if (minFree < 0) {
                        minFree = promotion.getConditionsAmount();
                    }
                    if (promotion.getConditionsAmount() < minFree) {
                        minFree = promotion.getConditionsAmount();
                    }
                    break;
                case 4:
                    if (minPoint < 0) {
                        minPoint = promotion.getConditionsAmount();
                    }
                    if (promotion.getConditionsAmount() < minPoint) {
                        minPoint = promotion.getConditionsAmount();
                    }
                    break;
                default:
            }

            if (minFree > 0) {
                newUser = String.format(activity.getString(StringRes.promotionType3Format), minFree / 100);
            }

            if (minPoint > 0) {
                points = String.format(activity.getString(StringRes.promotionType4Format), minPoint / 100);
            }
        }
        // Items are added in the order 1, 2, 4, 3, and only type 3 carries a label.
        if (!TextUtils.isEmpty(entire)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType1Title), entire, null, 1));
        }

        if (!TextUtils.isEmpty(minus)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType2Title), minus, null, 2));
        }

        if (!TextUtils.isEmpty(points)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType4Title), points, null, 4));
        }

        if (!TextUtils.isEmpty(newUser)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType3Title), newUser, activity.getString(StringRes.promotionType3Label), 3));
        }


        return promotionItems;

    }

    private void refreshPriceViews() {

        buyButton.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
        // The minimum-purchase note is shown only above 1, and the unit placeholder is filled in
        // afterwards.
        if (product.getMinBuyNumber() > 1) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(String.format(activity.getString(StringRes.minBuyFormat), product.getMinBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(addressText, product.getUnit());
        }

        PriceSpanUtils.setCommissionText(benefitText, product.getDistributionBenefits());
        long now = System.currentTimeMillis();

        // The group rules replace the commission text only once the group buy has started.
        if (isGroupBuy && now > product.getGroupBegin()) {
            showGroupRules();
            benefitText.setVisibility(View.GONE);
        }

        detailText.setVisibility(View.VISIBLE);
        buyButtons.setVisibility(View.GONE);
        buyBar.setVisibility(View.GONE);


        // 设置价格
        detailText.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice()))));
        // The level-discounted price set above is overwritten either by the integral price or by
        // updateMemberPrice. setProductPrice then restyles whichever text is left.
        if (product.isIntegralShopFlag()) {
            detailText.setText(String.format(activity.getString(StringRes.integralPriceFormat), PriceSpanUtils.fenToYuanDecimal(product.getIntegralShopPrice())));
        } else {
            updateMemberPrice();
        }
        PriceSpanUtils.setProductPrice(detailText, product);


        // 显示原价
        if (product.isHideOriginPrice()) {
            commentCountText2.setVisibility(View.GONE);
        } else {
            commentCountText2.setVisibility(View.VISIBLE);
            // The original price is hidden when the product asks for it or when it is zero.
            if (product.getOriginalPrice() == 0) {
                commentCountText2.setVisibility(View.GONE);
            } else {
                String originString = String.format(activity.getString(StringRes.originalPriceFormat), PriceSpanUtils.fenToYuanDecimal(product.getOriginalPrice()));
                commentCountText2.setText(PriceSpanUtils.replaceYenSymbol(activity, originString));
            }
        }

        updateStockAndConsume();

    }

    public void loadDescription(String descriptionLink) {
        loadingBar.setVisibility(View.VISIBLE);
        // The parameter shadows the field of the same name. The HTML is loaded with an empty base
        // URL after fixVideoHeight adjusts it.
        detailWebView.loadDataWithBaseURL("", fixVideoHeight(descriptionLink), "text/html", "UTF-8", "");
    }

    /**
     * 处理底部按钮点击
     */
    public void handleAction(int action) {
        // Products with custom attributes always go through the purchase dialog, whatever the
        // action.
        if (hasCustomAttrs) {
            showPurchaseDialog(action);
            return;
        }

        if (action == 1) {
            ProductData cartProduct = findCartData();
            if (cartProduct != null) {
                // If the cart already holds at least the chosen quantity, only one step
                // (addNumber) is added instead.
                if (cartProduct.getCount() >= quantity) {
                    quantity = addNumber;
                }
            }
            addToCart(action);
        } else if (action == 3) {
            if (!AccountManager.getInstance().needLogin(activity)) {
                showOrderDialog(action);
            } else {
                LoginNavigator.loginWithVisitorCheck(activity);
            }
        } else if (action == 5) {
            showOrderDialog(action);
        } else if (action == 6) {
            showOrderDialog(action);
        }
    }

    /**
     * 加入购物车
     */
    public boolean addToCart(int action) {
        // False is returned only when the stock check fails. Every other path reports success.
        if (!isStockAvailable(action)) {
            return false;
        }

        boolean success = false;
        CartManager manager = CartManager.getInstance(activity);
        ProductData newProduct = findCartData();
        // An existing entry for the same product and spec is merged by adding counts rather than
        // creating a duplicate line.
        if (newProduct != null) {
            newProduct.setCount(quantity + newProduct.getCount());
            manager.updateProduct(newProduct);
            activity.updateCartBadge();
        } else {
            manager.addProduct(createProductData(quantity));
            activity.updateCartBadge();
        }
        success = true;
        MessageUtil.showWarningToast(activity);

        EventBus.getDefault().post(new AMEvent.WaimaiCart());
        return success;
    }

    private void showTags(List<String> demos) {
        List<TagView.Tag> tags = new ArrayList<>();
        for (String string : demos) {
            tags.add(new TagView.Tag(string, activity.getResources().getColor(ColorRes.tagText)));
        }
        // Tags are separated by a single space and share one text color.
        tagView.setTags(tags, " ");

    }

    private void showWholesalePrices2(List<Product.WholesalePrices> wholesalePrices) {
        if (wholesalePrices != null && wholesalePrices.size() > 0) {
            String unit = "";
            if (TextUtils.isEmpty(product.getUnit())) {
                unit = getString(StringRes.defaultUnit);
            } else {
                unit = product.getUnit();
            }
            // At most three wholesale tiers are shown, and further tiers are ignored. The first
            // tier shows only a start count, and only when it is positive.
            if (wholesalePrices.size() >= 1) {
                attrsEntry.setVisibility(View.VISIBLE);
                // The dividers are hidden here and re-shown as each further tier is filled in.
                limitDivider.setVisibility(View.INVISIBLE);
                addressDivider.setVisibility(View.INVISIBLE);
                Product.WholesalePrices first = wholesalePrices.get(0);
                buyerCountView.setText(String.format(getString(StringRes.wholesalePriceFormat), PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice())));
                PriceSpanUtils.setIntegerPartSpan(buyerCountView, 1.8f, true);
                if (first.getStartWholesaleCount() > 0) {
                    detailLabel.setText(String.format(getString(StringRes.wholesaleStartFormat), first.getStartWholesaleCount(), unit));
                }
            }
            if (wholesalePrices.size() >= 2) {
                limitDivider.setVisibility(View.VISIBLE);
                addressDivider.setVisibility(View.INVISIBLE);
                Product.WholesalePrices first = wholesalePrices.get(1);
                paymentText.setText(String.format(getString(StringRes.wholesalePriceFormat), PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice())));
                PriceSpanUtils.setIntegerPartSpan(paymentText, 1.8f, true);
                // A tier shows a start–end range only when both counts are positive. Otherwise it
                // is shown as "from start".
                if (first.getStartWholesaleCount() > 0 && first.getEndWholesaleCount() > 0) {
                    deliveryText.setText(String.format(getString(StringRes.wholesaleRangeFormat), first.getStartWholesaleCount(), first.getEndWholesaleCount(), unit));
                } else {
                    deliveryText.setText(String.format(getString(StringRes.wholesaleFromFormat), first.getStartWholesaleCount(), unit));
                }
            }
            if (wholesalePrices.size() >= 3) {
                addressDivider.setVisibility(View.VISIBLE);
                Product.WholesalePrices first = wholesalePrices.get(2);
                attrLabel.setText(String.format(getString(StringRes.wholesalePriceFormat), PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice())));
                PriceSpanUtils.setIntegerPartSpan(attrLabel, 1.8f, true);
                if (first.getStartWholesaleCount() > 0 && first.getEndWholesaleCount() > 0) {
                    returnText.setText(String.format(getString(StringRes.wholesaleRangeFormat), first.getStartWholesaleCount(), first.getEndWholesaleCount(), unit));
                } else {
                    returnText.setText(String.format(getString(StringRes.wholesaleFromFormat), first.getStartWholesaleCount(), unit));
                }
            }
        }
    }

    /**
     * 显示优惠券
     */
    private void showVouchers() {
        int i = 0;
        for (Voucher voucher : vouchers) {
            // Only voucher types 0 and 1 fill the three slots, in list order. Other types are
            // skipped without using a slot.
            if (i < 3 && voucher.getVoucherType() == 0) {
                if (i == 0) {
                    TextView couponText1 = (TextView) voucherLayout.findViewById(IdRes.voucherFirst);
                    setVoucherFaceText(couponText1, voucher);
                } else if (i == 1) {
                    TextView couponText2 = (TextView) voucherLayout.findViewById(IdRes.voucherSecond);
                    setVoucherFaceText(couponText2, voucher);
                } else if (i == 2) {
                    TextView couponText3 = (TextView) voucherLayout.findViewById(IdRes.voucherThird);
                    setVoucherFaceText(couponText3, voucher);
                }
            } else if (i < 3 && voucher.getVoucherType() == 1) {
                if (i == 0) {
                    TextView couponText1 = (TextView) voucherLayout.findViewById(IdRes.voucherFirst);
                    setVoucherText(couponText1, voucher);
                } else if (i == 1) {
                    TextView couponText2 = (TextView) voucherLayout.findViewById(IdRes.voucherSecond);
                    setVoucherText(couponText2, voucher);
                } else if (i == 2) {
                    TextView couponText3 = (TextView) voucherLayout.findViewById(IdRes.voucherThird);
                    setVoucherText(couponText3, voucher);
                }
            } else {
                continue;
            }
            // The slot index advances only after a slot is filled, so later vouchers fill the
            // remaining slots.
            i++;
        }
    }

    private Address getDefaultAddress() {
        String defaultId = AccountManager.getInstance().getDefaultAddressId(activity);
        String recentId = RecentAddressStore.getRecentAddressId(activity);
        Address defaultAddress = null;
        // A default-address match returns at once. Otherwise the last recent-address match is
        // used, and failing both the first address is used, so the list must not be empty.
        for (Address address : addresses) {
            if (address.getId().equals(recentId)) {
                defaultAddress = address;
            }
            if (address.getId().equals(defaultId)) {
                return address;
            }
        }
        if (defaultAddress != null) {
            return defaultAddress;
        }
        return addresses.get(0);

    }

    /**
     * This holds a title (stored as id), the content text, an optional label (hint) and the
     * promotion type 1–4.
     */
    public static class PromotionItem {
        private String hint;
        private String id;
        private String content;
        private int type;

        public PromotionItem(String id, String content, String hint, int type) {
            this.hint = hint;
            this.id = id;
            this.content = content;
            this.type = type;
        }

        public String getLabel() {
            return hint;
        }

        public String getAttrId() {
            return id;
        }

        public String getAttrName() {
            return content;
        }

        public int getType3() {
            return type;
        }
    }

    final void changeQuantity(int quantity, int action, int currentQuantity) {

        if (quantity > 9999) {
            String maxLimitMsg = activity.getString(StringRes.quantityMaxExceeded);
            maxLimitMsg = PriceSpanUtils.replaceUnitPlaceholder(activity, maxLimitMsg, product.getUnit());
            MessageUtil.showToastText(activity, maxLimitMsg);
            return;
        }

        // A quantity is accepted only if it equals minQuantity plus a whole number of addNumber
        // steps. With min 2 and step 3, the values 2, 5 and 8 pass and 4 is rejected.
        if (quantity < minQuantity || (quantity - minQuantity) % addNumber != 0) {
            MessageUtil.showToastText(activity, String.format(activity.getString(StringRes.quantityStepFormat), minQuantity, addNumber));
            return;
        }

        // The field is set before the stock and limit checks. Every rejection below rolls it back
        // by one step, or restores currentQuantity when that is not -1.
        this.quantity = quantity;

        // For actions 1 and 4 the checks run against the new quantity plus what is already in the
        // cart. With 3 in the cart and 4 picked, 7 is compared with stock and limits, while the
        // field keeps 4.
        if (action == 1 || action == 4) {

            if (findCartData() != null) {
                quantity += findCartData().getCount();
            }
        }

        // Panic-buy products skip the stock-control and limit-buy rules. They are checked against
        // the panic count and the single-user limit instead.
        if (!PanicBuyUtils.isPanicBuy(product)) {

            if (product.getStockControl() == 1) {
                int stock;  //限制库存
                // selectedAttrs is rebuilt by getAttrIds, so the per-spec stock used here is only
                // as current as the last call to it.
                if (selectedAttrs == null) {
                    stock = product.getStock();
                } else {
                    stock = selectedAttrs.getStock();
                }

                if (quantity > stock) { //不能超过库存
                    this.quantity -= addNumber;

                    if (currentQuantity != -1) {
                        this.quantity = currentQuantity;
                    }
                    MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                    return;
                }
            }

            if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
                if (quantity > product.getLimitBuyNumber()) {
                    this.quantity -= addNumber;
                    String limitBuy = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                    limitBuy = PriceSpanUtils.replaceUnitPlaceholder(activity, limitBuy, product.getUnit());
                    if (currentQuantity != -1) {
                        this.quantity = currentQuantity;
                    }
                    MessageUtil.showToastText(activity, limitBuy);
                    return;
                }
            }

            quantityView.setText(String.valueOf(this.quantity));
            updateSpecSummary();
            updatePriceDisplay(action);
            return;
        }


        if (quantity > product.getPanicCount()) {  //不能超过库存
            this.quantity -= addNumber;
            if (currentQuantity != -1) {
                this.quantity = currentQuantity;
            }
            MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
            return;
        }

        if (product.getSingleUserLimitCount() > 0) {
            if (quantity > product.getSingleUserLimitCount()) {
                this.quantity -= addNumber;
                String limitBuy = String.format(activity.getString(StringRes.limitBuyFormat), product.getSingleUserLimitCount());
                limitBuy = PriceSpanUtils.replaceUnitPlaceholder(activity, limitBuy, product.getUnit());
                if (currentQuantity != -1) {
                    this.quantity = currentQuantity;
                }
                MessageUtil.showToastText(activity, limitBuy);
                return;
            }
        }

        quantityView.setText(String.valueOf(this.quantity));
        updateSpecSummary();
        updatePriceDisplay(action);

    }

}
