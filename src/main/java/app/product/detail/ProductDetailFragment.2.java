package app.product.detail;

import app.util.AccountManager;
import app.util.DebugLog;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.adapter3.AddressAdapter2;
import app.adapter3.GiftAdapter;
import app.adapter3.GiftProductAdapter;
import app.adapter3.TermsAdapter;
import app.adapter3.VoucherAdapter3;
import app.api3.MallApi;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.business.widget.FlowLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.CustomAttr;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrValue;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.common.widget.TagView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for product detail page
 */
@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    // ==================== View fields ====================
    private ConstraintLayout containerLayout;
    private ViewPager imagePager;
    private ImageButton favorButton;
    private NumberIndicator imageIndicator;
    private ImageView coverImage;
    private ImageView coverImage2;
    private TextView priceView;
    private TextView oldPriceText;
    private TextView detailLabel;
    private TextView commentCountText2;
    private TextView detailText;
    private TextView paymentText;
    private TextView deliveryText;
    private TextView titleText2;
    private TextView descView;
    private TextView favorText;
    private TextView attrLabel;
    private TextView limitView;
    private TextView bonusView;
    private TextView rewardView;
    private TextView benefitText;
    private RecyclerView commentList;
    private LinearLayout attrContainer;
    private LinearLayout promotionLayout;
    private View attrsEntry;
    private View limitDivider;
    private TextView priceView2;
    private TextView integralExchangeView;
    private TextView quantityView;
    private TextView deliveryNoteView;
    private TextView memberPriceValue;
    private TextView depositView;
    private TextView countdownLabel;
    private TextView buyerCountView;
    private CountdownView countdownView;
    private TextView groupStatusText;
    private TextView bottomStockView;
    private View addressDivider;
    private View buyButton;
    private TextView commentNameText;
    private TextView commentContentText;
    private TextView cartCountText;
    private View attrsContainer;
    private TagView tagView;
    private View contentView;
    private View bottomBar;

    // ==================== Product data fields ====================
    private Product product;
    private ProductAttrs selectedAttrs;
    private Number currentPrice;
    int quantity;
    private int minQuantity;
    private ArrayList<String> attrContents;
    /**
     * Holds one entry per attribute group, with -1 meaning nothing is chosen in that group.
     */
    private ArrayList<Integer> selectedIndexes;
    private ArrayList<String> selectedAttrs2;
    private String favorId;
    private boolean attrsChanged = false;
    private int groupId;
    private int groupPrice;
    private boolean buyNowMode;
    private List<Address> addresses;

    // ==================== Lists and collections ====================
    private List<TermsInfo> terms = new ArrayList<>();
    private VoucherAdapter3 productAdapter;
    private List<String> specValues;
    private volatile ArrayList<MemberLevel> memberLevels = new ArrayList<>();
    private List<Promotion> promotions;

    private Map<Integer, String> attrKeys = new HashMap<>();

    // ==================== State fields ====================
    private boolean isPresell;
    private boolean distributionHidden;
    private boolean isCommentLoaded;
    private String selectedSpec;
    private String productId;
    ProductDetailActivity activity;

    /**
     * Promotion item for display
     */
    public static class PromotionItem {
        private String hint;
        private String id;
        private String content;
        private int type;

        /**
         * Argument order differs from the getters: getLabel returns hint, getAttrId returns id,
         * getAttrName returns content and getType3 returns type.
         */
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

    private void showProductSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.voucherSheet, null);
        RecyclerView rv_content = view.findViewById(IdRes.sheetList);
        rv_content.setAdapter(productAdapter);
        rv_content.addItemDecoration(new ItemSpacingDecoration(0, 0, PriceSpanUtils.dpToPx(activity, 8), 0));
        dialog.setContentView(view);
        dialog.show();
    }

    private void showAddressSheet() {
        // With no saved addresses the picker opens directly instead of the sheet.
        if (addresses == null || addresses.isEmpty()) {
            showAddressPicker();
        } else {
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            View view = LayoutInflater.from(activity).inflate(ResourceIds.addressSheet, null);
            TextView tv_other = view.findViewById(IdRes.otherAddress);
            RecyclerView rv_address = view.findViewById(IdRes.addressList);
            rv_address.setAdapter(new AddressAdapter2(addresses, selectedSpec, new AddressAdapter2.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(Address address) {
                    applyAddress(address);
                    dialog.dismiss();
                }
            }));
            rv_address.setLayoutManager(new LinearLayoutManager(activity));
            tv_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressPicker();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }

    private void showTermsSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.termsSheet, null);
        RecyclerView rv_terms = view.findViewById(IdRes.sheetList);
        rv_terms.setAdapter(new TermsAdapter(activity, terms));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Adds one attribute group whose values allow at most one selection. position indexes the
     * parallel lists selectedAttrs2, attrContents and selectedIndexes, so each list must already
     * hold an entry at that index.
     */
    private void addAttribute(final CustomAttr customAttr, final int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final LinearLayout attrLayout = (LinearLayout) inflater.inflate(ResourceIds.attrGroupItem, null);
        TextView title = attrLayout.findViewById(IdRes.attrTitle);
        title.setText(customAttr.getText());
        final FlowLayout flowLayout = attrLayout.findViewById(IdRes.attrValues);
        for (int i = 0; i < customAttr.getVal().size(); i++) {
            final ProductAttrValue productAttrValue = (ProductAttrValue) customAttr.getVal().get(i);
            final TextView textView = (TextView) inflater.inflate(ResourceIds.attrValueItem, flowLayout, false);
            textView.setText(productAttrValue.getVal());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected value clears it. The marker values are "noSelected", an
                    // empty content string and index -1. The key stored in attrKeys for this
                    // position is left in place.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        selectedAttrs2.set(position, "noSelected");
                        attrContents.set(position, "");
                        selectedIndexes.set(position, -1);
                    } else {
                        // All siblings are cleared first, so only one value per group stays
                        // selected.
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            flowLayout.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        selectedAttrs2.set(position, ((TextView) v).getText().toString());
                        // The content is stored as "Title:Value", for example "Color:Red".
                        attrContents.set(position, customAttr.getText() + ":" + ((TextView) v).getText().toString());
                        selectedIndexes.set(position, flowLayout.indexOfChild(v));
                        attrKeys.put(position, productAttrValue.getKey());
                    }
                    // Any tap marks the attributes as changed. The price is refreshed before the
                    // wholesale price, quantity text, spec summary and enable state are updated.
                    attrsChanged = true;
                    getAttrIds();
                    DebugLog.log(getAttrIds());
                    refreshPrice();
                    updateWholesalePrice();
                    quantityView.setText(String.valueOf(quantity));
                    updateSpecSummary();
                    refreshSpecEnableState();
                }
            });
            flowLayout.addView(textView);
        }
        // Restores an earlier choice. The stored index must be below the number of values just
        // added.
        if (selectedIndexes.get(position) > -1) {
            flowLayout.getChildAt(selectedIndexes.get(position)).setSelected(true);
        }
        attrContainer.addView(attrLayout);
    }

    private void showGiftSheet(final int type, final List<Gift> gifts, String price, int limit) {
        // Without gifts no sheet is shown.
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.giftSheet, null);
        final TextView fullCount = view.findViewById(IdRes.giftCount);
        TextView btn = view.findViewById(IdRes.confirmButton);
        TextView tv_hint = view.findViewById(IdRes.giftHint);
        tv_hint.setVisibility(View.GONE);
        RecyclerView rv_gift = view.findViewById(IdRes.giftList);
        // A negative limit hides the limit bar.
        if (limit < 0) {
            view.findViewById(IdRes.giftLimitBar).setVisibility(View.GONE);
        }
        rv_gift.setAdapter(new GiftAdapter(limit, gifts, null, new GiftProductAdapter.GiftSelectionListener() {
            @Override
            public void onSelectionChanged() {
                // The selected count is recalculated on every selection change and also once when
                // the sheet opens.
                fullCount.setText(String.format(activity.getString(StringRes.giftSelectedCount), countCheckedGifts(gifts)));
            }
        }));
        rv_gift.setLayoutManager(new LinearLayoutManager(activity));
        fullCount.setText(String.format(activity.getString(StringRes.giftSelectedCount), countCheckedGifts(gifts)));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked products from every gift, skipping gifts whose product list
                // is null or empty. Each collected product gets its gift's special offer id and is
                // bound to the current product id. The order confirmation is opened even when
                // nothing is checked.
                ArrayList<Gift.GiftProduct> allProducts = new ArrayList<>();
                for (Gift gift : gifts) {
                    if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                        for (Gift.GiftProduct giftProduct : gift.getGiftProducts()) {
                            if (giftProduct.isChecked()) {
                                giftProduct.setSelectSpecialOfferObjectId(gift.getSpecialOfferObjectId());
                                List<String> ids = new ArrayList<>();
                                ids.add(String.valueOf(product.getId()));
                                giftProduct.setBindProductId(ids);
                                allProducts.add(giftProduct);
                            }
                        }
                    }
                }
                goToOrderConfirm(type, allProducts);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void showSerialSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.serialNumberSheet, null);
        TextView tv_content = view.findViewById(IdRes.serialNumber);
        tv_content.setText(product.getSerialNumber());
        dialog.setContentView(view);
        dialog.show();
    }

    private void showPromotionList() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.promotionSheet, null);
        LinearLayout ll_promotion = view.findViewById(IdRes.promotionContainer);
        ll_promotion.removeAllViews();
        fillPromotions(ll_promotion, -1, ResourceIds.promotionItem);
        view.findViewById(IdRes.promotionProducts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(activity, ProductsActivity.class);
                intent.putExtra("title", activity.getString(StringRes.promotionProductsTitle));
                // This reads the field, which must hold at least one promotion. From the next line
                // on, a local list with the same name shadows the field.
                intent.putExtra("promotion_key", promotions.get(0).getSpecialOfferObjectId());
                intent.putExtra("from_product_detail", true);
                List<PromotionItem> promotions = buildPromotions(3);
                if (!promotions.isEmpty()) {
                    Active active = new Active();
                    active.setType(1);
                    for (PromotionItem item : promotions) {
                        // only promotion types 1 and 2 are joined into the content
                        if (item.getType3() == 1 || item.getType3() == 2) {
                            if (active.getContent() == null) {
                                active.setContent(item.getAttrName());
                            } else {
                                // Items are joined with a full-width comma.
                                active.setContent(active.getContent() + "，" + item.getAttrName());
                            }
                        }
                    }
                    // Active is attached only when at least one type 1 or 2 item contributed
                    // content.
                    if (active.getContent() != null) {
                        intent.putExtra("active", active);
                    }
                }
                startActivity(intent);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void toggleFavor() {
        if (AccountManager.getInstance().needLogin(activity)) {
            new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setMessage(getString(StringRes.loginPrompt))
                    .setPositiveButton(getString(StringRes.goLogin), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginNavigator.loginWithVisitorCheck(activity);
                        }
                    })
                    .setNegativeButton(getString(StringRes.cancel), null)
                    .create()
                    .show();
        } else {
            String userId = AccountManager.getInstance().getId(activity);
            // The product id must parse as an int, otherwise parseInt throws before any request is
            // sent.
            FavorPost favorPost = new FavorPost(Integer.parseInt(product.getId()), 4, "");
            MallApi.getInstance().addFavor(userId, favorPost, new ApiCallbacks.ApiCallback<FavorAddResponse>() {
                @Override
                public void onSuccess(FavorAddResponse response) {
                    // The returned id is kept in favorId, and the button is marked selected only
                    // after the server confirms.
                    favorId = String.valueOf(response.getId());
                    MessageUtil.showNoticeToast(activity, StringRes.favorSuccess);
                    favorButton.setSelected(true);
                }

                @Override
                public void onFail(Throwable error) {
                    // On failure only a toast is shown and the button state is left unchanged.
                    MessageUtil.showCenteredToast(activity, StringRes.favorFail);
                }
            });
        }
    }

    private void updatePanicCountdown() {
        // Panic type 1 shows nothing once its status is 2 or its end time has passed. Before the
        // start it shows the product's total panic count. After the start it shows the count only
        // when a spec is selected.
        if (product.getPanicType() == 1) {
            if (product.getPanicStatus() == 2 || System.currentTimeMillis() >= product.getPanicEnd()) {
                return;
            }
            if (System.currentTimeMillis() < product.getPanicBegin()) {
                groupStatusText.setText(String.format(activity.getString(StringRes.panicStockUpcoming), product.getPanicCount()));
                // This runs after setText because a later setText would replace whatever it
                // changed.
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            } else if (selectedAttrs != null) {
                // The sold-out colour is applied when the count is zero or below, but the count
                // itself is still printed.
                if (selectedAttrs.getPanicCount() <= 0) {
                    groupStatusText.setTextColor(activity.getResources().getColor(ColorRes.soldOutText));
                }
                groupStatusText.setText(String.format(activity.getString(StringRes.panicStockRemaining), selectedAttrs.getPanicCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            }
            return;
        }
        // The sign-up text appears for type 3 while sign-up is open. For type 2 it appears only
        // while sign-ups are still below the minimum and sign-up is open.
        if ((product.getPanicType() == 3 && product.getPanicSignUpEnd() > System.currentTimeMillis()) ||
                (product.getPanicType() == 2 && product.getPanicSignUpNumber() < product.getPanicSignUpMinimum() && product.getPanicSignUpEnd() > System.currentTimeMillis())) {
            // Before sign-up begins the product-level count is shown. After that the selected
            // spec's count is shown when there is one.
            if (System.currentTimeMillis() < product.getPanicSignUpBegin()) {
                groupStatusText.setText(String.format(activity.getString(StringRes.signUpStock), product.getPanicCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            } else if ((product.getPanicType() == 2 && product.getPanicSignUpNumber() < product.getPanicSignUpMinimum()) ||
                    (product.getPanicType() == 3 && product.getPanicSignUpEnd() > System.currentTimeMillis())) {
                if (selectedAttrs != null) {
                    groupStatusText.setText(String.format(activity.getString(StringRes.signUpStock), selectedAttrs.getPanicCount()));
                } else {
                    groupStatusText.setText(String.format(activity.getString(StringRes.signUpStock), product.getPanicCount()));
                }
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            }
        }
    }

    private void refreshPrice() {
        // Stops the refresh when no activity is attached, since every string and colour lookup
        // below goes through it.
        if (activity == null) {
            return;
        }
        long price;
        if (product.isIntegralShopFlag()) {
            price = product.getIntegralShopPrice();
        } else {
            price = product.getPrice();
        }
        // promotion type 7 is a presell product
        if (product.getPromotionType() == 7) {
            price = product.getPresell().getPresellPrice();
        }
        int integralAmount = product.getIntegralShopAmount();
        int stock = product.getStock();
        String imgUrl = product.getCoverIcon();
        // A selected spec replaces the product-level price, stock and image. It also replaces the
        // type 7 presell price set above, unless the spec's own presell price is applied below.
        if (selectedAttrs != null) {
            if (product.isIntegralShopFlag()) {
                price = selectedAttrs.getIntegralShopPrice();
            } else {
                price = selectedAttrs.getPrice();
            }
            integralAmount = selectedAttrs.getIntegralShopAmount();
            stock = selectedAttrs.getStock();
            imgUrl = selectedAttrs.getImage();
            // Only a positive spec presell price is used. Zero keeps the spec's normal or integral
            // price.
            if (isPresell && selectedAttrs.getPresellPrice() > 0) {
                price = selectedAttrs.getPresellPrice();
                String text = String.format(activity.getString(StringRes.presellPriceLabel), PriceSpanUtils.fenToYuanDecimal(price));
                descView.setText(text);
                PriceSpanUtils.setPriceSpanText(descView, true);
            }
        }
        if (oldPriceText != null) {
            oldPriceText.setVisibility(View.VISIBLE);
        }
        if (priceView != null) {
            if (cartCountText != null) {
                cartCountText.setText(getSelectedAttrText());
            }
            if (com.ixdelin.mobile.module.business.utils.ProductUtils.isPanicBuying(product)) {
                if (selectedAttrs != null) {
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(selectedAttrs.getPanicPrice())));
                    if (selectedAttrs.getPanicCount() == 0) {
                        oldPriceText.setText(StringRes.soldOut);
                    } else {
                        oldPriceText.setText(String.format(activity.getString(StringRes.stockFormat), selectedAttrs.getPanicCount()));
                        PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                    }
                } else {
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice())));
                    if (product.getPanicCount() == 0) {
                        oldPriceText.setText(StringRes.soldOut);
                    } else {
                        oldPriceText.setText(String.format(activity.getString(StringRes.stockFormat), product.getPanicCount()));
                        PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                    }
                }
            } else {
                // The member level discount applies only outside buy-now and group mode. A
                // positive groupId takes the stored groupPrice, otherwise the product's group
                // price is shown.
                if (!buyNowMode && groupId <= 0) {
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), price))));
                } else {
                    int group = product.getGroupPrice();
                    int price1 = groupId > 0 ? groupPrice : group;
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(price1)));
                }
                if (stock == 0) {
                    oldPriceText.setText(StringRes.soldOut);
                } else {
                    oldPriceText.setText(String.format(activity.getString(StringRes.stockFormat), stock));
                    PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                }
            }
            // The wholesale price comes from the chosen attribute ids and the current quantity,
            // with product.getPrice() passed as the base. Spec and presell prices are not used in
            // it.
            if (isWholesale()) {
                long wholeSalePrice = com.ixdelin.mobile.module.business.utils.WholesaleUtils.getWholesalePrice(product.getWholesalePricesData(), getAttrIds(), quantity, product.getPrice());
                priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(wholeSalePrice)));
                PriceSpanUtils.setPriceSpanText(priceView, true);
            } else {
                PriceSpanUtils.setPriceText(priceView, product.isIntegralShopFlag(), integralAmount, price);
            }
            // The presell text is written last, so it replaces whatever the member, group,
            // wholesale or integral logic put into priceView.
            if (isPresell) {
                priceView.setText(String.format(activity.getString(StringRes.presellPriceFormat), PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setDecimalPartSpan(priceView, 0.7f, false);
                // Every presell type except 1 also shows the deposit amount.
                if (product.getPresell().getPresellType() != 1) {
                    depositView.setVisibility(View.VISIBLE);
                    depositView.setText(String.format(activity.getString(StringRes.depositFormat), PriceSpanUtils.fenToYuanDecimal(product.getPresell().getDepositPrice())));
                    PriceSpanUtils.setDecimalPartSpan(depositView, 0.7f, false);
                }
            }
            // The stock line was made visible at the start of the method. It stays hidden until a
            // spec is chosen.
            if (selectedAttrs == null) {
                oldPriceText.setVisibility(View.INVISIBLE);
            }
        }
        if (!isWholesale()) {
            if (product.isMultiSpec()) {
                priceView2.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(selectedAttrs.getPrice())));
            }
            long discountedPrice = LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), price);
            PriceSpanUtils.setPriceText(priceView2, product.isIntegralShopFlag(), integralAmount, price);
            if (!product.isIntegralShopFlag()) {
                priceView2.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (integralExchangeView != null && integralExchangeView.getVisibility() == View.VISIBLE) {
                // Presell products convert the raw price and all others the member-discounted one.
                // Integer division truncates: 1999 fen at scale 30 gives 1999 * 30 / 100 = 599
                // fen, shown as 5.99.
                integralExchangeView.setText(String.format(activity.getString(StringRes.integralExchangeFormat), PriceSpanUtils.fenToYuanDecimal((isPresell ? price : discountedPrice) * product.getIntegralExchangeScale() / 100L)));
                PriceSpanUtils.replaceYenWithUnit(integralExchangeView);
            }
        }
        // Commission example: a price of 1999 fen at a rate of 5 gives 9995, and dividing by 10000
        // gives 0.9995 for the format string. The multiplication is long times float, so it is
        // done in float before the BigDecimal is built.
        if (currentPrice != null && distributionHidden) {
            BigDecimal price2 = new BigDecimal(price * currentPrice.floatValue());
            memberPriceValue.setText(PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.commissionFormat), price2.divide(new BigDecimal(10000)))));
        }
        // When isCommentLoaded is false the bottom stock line is filled. When it is true and a
        // spec is selected, the spec's panic price goes to the countdown label and the panic
        // status text is refreshed instead.
        if (!isCommentLoaded) {
            if (stock == 0) {
                bottomStockView.setText(StringRes.soldOut);
                activity.updateSoldOutState(false, false);
            } else {
                bottomStockView.setText(String.format(activity.getString(StringRes.stockFormat), stock));
                PriceSpanUtils.setTextWithUnitPlaceholder(bottomStockView, product.getUnit());
                activity.updateSoldOutState(false, false);
            }
        } else if (selectedAttrs != null) {
            String s = String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(selectedAttrs.getPanicPrice()));
            countdownLabel.setText(s);
            PriceSpanUtils.setPriceSpanText(countdownLabel, true);
            updatePanicCountdown();
        }
        // M0 always receives the member-discounted base price, never the wholesale or presell
        // figure shown in priceView.
        activity.M0(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), price));
        if (coverImage != null) {
            // A spec without its own image falls back to the product cover. Both cover views load
            // the same 70x70 scaled URL.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = product.getCoverIcon();
            }
            ImageLoaderHelper.builder(activity)
                    .url(ImageUrlUtils.getScaledImageUrl(activity, ImageUrlUtils.addHttpScheme(imgUrl), 70, 70))
                    .sizeAll(DrawableRes2.defaultImage)
                    .into(coverImage);
            ImageLoaderHelper.builder(activity)
                    .url(ImageUrlUtils.getScaledImageUrl(activity, ImageUrlUtils.addHttpScheme(imgUrl), 70, 70))
                    .sizeAll(DrawableRes2.defaultImage)
                    .into(coverImage2);
        }
    }
}
