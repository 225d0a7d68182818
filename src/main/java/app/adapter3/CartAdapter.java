/*
 * Shows a shopping cart as a RecyclerView with one row per mall, plus an optional footer row
 * holding a product-area banner. rebuildGroups sorts the caller's flat product list into mall
 * groups. Within each mall, it splits them into offer groups keyed by special-offer id, and each
 * offer group keeps a running total of its checked items. Each mall row rebuilds its promotion
 * banners, product rows and chosen-gift rows on every bind. Checkbox, plus/minus and
 * quantity-dialog actions change a ProductData, save it through CartManager, recompute its offer
 * group total, redraw the list and call OnCartChangeListener.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.api3.MallApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.CartFragmentDataManager;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.utils.CartPromotionHelper;
import com.ixdelin.mobile.module.business.utils.PeriodUtils;
import com.ixdelin.mobile.module.business.utils.ProductAreaHelper;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> implements View.OnClickListener {
    /**
     * Footer banner width in dp; onBindViewHolder converts it to pixels with AppConfig.dpToPx when
     * it first creates the ProductAreaHelper.
     */
    private static int bannerWidth = 5;
    /**
     * Gift rows looked up by gift product id, as a string, before onBindViewHolder inflates a new
     * gift view.
     */
    private HashMap<String, View> viewCache = new HashMap<>();
    private ProductAreaHelper bannerViewUtils;
    private CartPromotionHelper promUtils;

    /**
     * Read from a boolean resource in the constructor; when true the mall divider is hidden.
     */
    private boolean padMode = false;
    /**
     * Built from productDataList by rebuildGroups; index i is adapter position i, and the footer,
     * if any, comes after the last group.
     */
    private ArrayList<MallGroup> mallGroups;
    Context context;
    /**
     * Checked-state checkbox image, tinted once in the constructor and reused by every product and
     * mall checkbox.
     */
    private Drawable checkedDrawable;
    /**
     * Product row views keyed by product id plus attribute text, held weakly so rows no longer
     * attached anywhere can be garbage collected rather than kept alive by the adapter.
     */
    private HashMap<String, WeakReference<View>> weakViewCache = new HashMap<>();;
    private OnCartChangeListener changeListener;
    private OnProductLongClickListener longClickListener;
    /**
     * The caller's own list: replaceProduct writes updated products back into it and refresh
     * regroups from it, so it is shared rather than copied.
     */
    private ArrayList<ProductData> productDataList;

    /**
     * When non-null, getItemCount adds one footer row that shows this area.
     */
    private ProductArea productArea;

    public CartAdapter(Context context,ArrayList<ProductData> productDataList,OnCartChangeListener changeListener) {
        this.context = context;
        this.promUtils = new CartPromotionHelper(context);
        padMode = this.context.getResources().getBoolean(BoolRes.pad_mode);
        this.productDataList = productDataList;
        // Grouping reads only productDataList and context, so it can run before the listener is
        // stored.
        rebuildGroups();
        this.changeListener = changeListener;

        checkedDrawable = this.context.getResources().getDrawable(DrawableRes2.ic_checkbox_checked);
        // mutate gives this drawable its own state, so the colour filter below does not tint other
        // drawables loaded from the same resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(this.context.getResources().getColor(ColorRes.checkbox_checked_tint), PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Validates a requested quantity and, only if it passes, saves it and redraws. Checks run in
     * order, and the first failing one shows a toast and leaves the count unchanged: minimum and
     * step, the 9999 cap, stock when stock control is 1, then the purchase limit. Called by the
     * plus button after adding one step and by QuantityCallback with the number typed into the
     * dialog.
     */
    final void updateCount(ProductData productData, int newCount) {
        int MinBuyNumber = productData.getMinBuyNumber();
        int addNumber = productData.getAddNumber();
        // A minimum or step below 1 is treated as 1, so the modulo below never divides by zero.
        if (MinBuyNumber < 1) {
            MinBuyNumber = 1;
        }
        if (addNumber < 1) {
            addNumber = 1;
        }

        // Allowed counts are the minimum plus whole steps: with minimum 2 and step 3, the counts
        // 2, 5 and 8 pass, while 6 fails because (6 - 2) % 3 is 1.
        if (newCount < MinBuyNumber || (newCount-MinBuyNumber)%addNumber!=0) {
            MessageUtil.showToastText(context,String.format(context.getString(StringRes.min_buy_add_number),MinBuyNumber,addNumber));
        } else if (newCount > 9999) {
            MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, context.getString(StringRes.cart_count_max), productData.getUnit()));
        } else if (productData.getStockControl() == 1 && newCount > productData.getStock()){
            MessageUtil.showToastRes(context, StringRes.stock_not_enough);
        }else if (productData.isLimitBuy() && productData.getLimitBuyNumber() > 0 && newCount > productData.getLimitBuyNumber()) {
            String toast = String.format(context.getString(StringRes.limit_buy_count), productData.getLimitBuyNumber());
            toast = PriceSpanUtils.replaceUnitPlaceholder(context, toast, productData.getUnit());
             MessageUtil.showToastText(context,toast);
        } else {

            // The product is saved, written back into productDataList and its offer group total
            // recomputed before the listener and redraw run, so both see the new count.
            productData.setCount(newCount);

            CartManager.getInstance(context).updateProduct(productData);
            replaceProduct(productData);

            recalcGroupTotal(findGroup(productData));
            if (changeListener != null) {
                changeListener.onCartChanged();
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Regroups productDataList into mallGroups, keeping first-seen order for malls and for offer
     * groups. Each product joins the mall group with its mall id, then the offer group in that
     * mall with its special offer id, and either group is created when missing. New MallGroup and
     * OfferGroup objects are built each time, so gifts chosen on the previous groups are not
     * carried over.
     */
    private void rebuildGroups(){
        if (null == mallGroups){
            mallGroups = new ArrayList<>();
        }
        mallGroups.clear();
        for (ProductData productData : productDataList) {
            // A null offer id becomes "" so the equals checks in findOfferGroup and findGroup
            // match products without an offer; all such products in one mall share a single ""
            // group.
            if (productData.getSpecialOfferId() == null){
                productData.setSpecialOfferId("");
            }
            MallGroup mallGroup = findMallGroup(productData.getMallId());
            if (mallGroup == null){
                mallGroup = new MallGroup();
                mallGroup.mallId = productData.getMallId();
                mallGroup.mallTitle = productData.getMallTitle();
                mallGroup.selected = false;
                mallGroup.offers = new ArrayList<>();
                mallGroup.offers.add(createGroup(productData));
                mallGroups.add(mallGroup);
            } else {
                OfferGroup offerGroup = findOfferGroup(mallGroup, productData);
                if (offerGroup == null) {
                    mallGroup.offers.add(createGroup(productData));
                } else {
                    offerGroup.products.add(productData);
                    // The total is recomputed after each addition, so it is current once the loop
                    // ends.
                    recalcGroupTotal(offerGroup);
                }
            }
        }
    }

    /**
     * 弹 礼品列表 对话框
     * */
    private void showGiftDialog(final List<Gift> list, final OfferGroup offerGroup, final Active active) {
        // An empty list only shows a toast; fetchGifts passes a list already filtered to gifts
        // that have products, so this also covers the case where none do.
        if (list == null || list.isEmpty()){
            MessageUtil.showToastRes(context, StringRes.no_gift);
            return;
        }

        List<String> checkedProductIds = new ArrayList<>();
        if (offerGroup.gifts != null && !offerGroup.gifts.isEmpty()) {
            for (Gift.GiftProduct giftProduct : offerGroup.gifts) {
                checkedProductIds.add(String.valueOf(giftProduct.getId()));
            }
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        View view = LayoutInflater.from(context).inflate(ResourceIds.dialog_gift_list, null);

        final TextView selectedGiftNum = view.findViewById(IdRes.selected_gift_num);
        TextView giftConfirmTextView = view.findViewById(IdRes.gift_confirm);
        TextView giftAll = view.findViewById(IdRes.gift_all);
        RecyclerView giftRecyclerView = view.findViewById(IdRes.gift_recycler_view);


        // Uses the condition bindPromotions stored on the Active, which is the offer group total
        // cast to int; a missing Active gives -1 and hides the condition row.
        int price = active != null ? active.getCondition() : -1;

        if (price < 0) {
            view.findViewById(IdRes.gift_condition_layout).setVisibility(View.GONE);
        }

        // The gift adapter receives the group's current gifts, and after each selection change its
        // listener recounts checked products across the whole fetched list to keep the counter
        // current.
        giftRecyclerView.setAdapter(new GiftAdapter(price, list, offerGroup.gifts, new GiftProductAdapter.GiftSelectionListener() {
            @Override
            public void onSelectionChanged() {
                selectedGiftNum.setText(String.format(context.getString(StringRes.selected_gift_count),countCheckedGifts(list)));
            }
        }));
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The starting count comes from the gifts already chosen for this group, not from the
        // fetched list.
        selectedGiftNum.setText(String.format(context.getString(StringRes.selected_gift_count),countCheckedGiftProducts(offerGroup.gifts)));
        giftConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, every checked product across all fetched gifts gets its gift's
                // special offer object id, the group's mall id and the ids of every product in the
                // group. These products then replace the group's chosen gifts, and if none is
                // checked the group's gift list is left empty. The redraw shows the new gift rows
                // under the group.
                List<Gift.GiftProduct> giftProducts = new ArrayList<>();
                for (Gift gift : list) {
                    if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                        for (Gift.GiftProduct giftProduct : gift.getGiftProducts()) {
                            if (giftProduct.isChecked()) {
                                giftProduct.setSelectSpecialOfferObjectId(gift.getSpecialOfferObjectId());
                                // offerGroup.mallId is filled in by onBindViewHolder just before
                                // bindPromotions, the only path that builds the banner leading to
                                // this dialog.
                                giftProduct.setMallId(offerGroup.mallId);
                                if (null != offerGroup.products) {
                                    List<String> productIds=new ArrayList<>();
                                    for (ProductData productData : offerGroup.products) {
                                        productIds.add(productData.getId());
                                    }
                                    giftProduct.setBindProductId(productIds);
                                }
                                giftProducts.add(giftProduct);
                            }
                        }
                    }
                }
                if (offerGroup.gifts == null) {
                    offerGroup.gifts = new ArrayList<>();
                }
                if (giftProducts.isEmpty()) {
                    offerGroup.gifts.clear();
                } else {
                    offerGroup.gifts.clear();
                    offerGroup.gifts.addAll(giftProducts);
                }

                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        giftAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promotion's product list, with the promotion id as a string, and
                // closes the sheet.
                Intent intent = new Intent(context, ProductsActivity.class);
                intent.putExtra("promotion_key", String.valueOf(active.getId()));
                intent.putExtra("title", context.getString(StringRes.promotion_products_title));
                intent.putExtra("active", active);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Sums (price + additional fee) × count over checked products only. For example, a checked
     * item at 1200 with fee 100 and count 3 adds 3900, and a group with nothing checked totals 0.
     * bindPromotions compares this value with each promotion's condition amount.
     */
    private void recalcGroupTotal(OfferGroup group) {
        long total = 0;
        for (ProductData data : group.products) {
            if (data.isChecked()) {
                total += (data.getPrice() + data.getAdditionalFee()) * data.getCount();
            }
        }
        group.total = total;
    }

    /**
     * Replaces every element equal to productData with this instance, so the list points to the
     * updated object even if it held a different but equal one; with no equal element nothing
     * changes.
     */
    private void replaceProduct(ProductData productData) {
        for (int i = 0; i < this.productDataList.size(); i++) {
            ProductData data = this.productDataList.get(i);
            if (data.equals(productData)) {
                this.productDataList.set(i, productData);
            }
        }
    }

    /**
     * Builds at most one banner per promotion type found in the group (1, 2 and 4, labelled with
     * the reduction, discount and gift strings) and appends them to the row's product container. A
     * first pass sets each banner's title and action from which tiers the group total has reached,
     * and may drop chosen gifts. A second pass joins the tier descriptions into each banner's
     * content.
     */
    private void bindPromotions(CartViewHolder holder, OfferGroup offerGroup) {
        List<Promotion> promotions = offerGroup.promotions;
        if (promotions != null && !promotions.isEmpty()) {
            Active discountEntity = null;
            Active fullReductionActive = null;
            Active subsidyActive = null;
            // 0: none reached, 1: full reduction reached, 2: discount reached
            int reachedType = 0;
            // Set once any gift tier is reached, so later unreached gift tiers keep the
            // choose-gift action instead of switching to go shopping.
            boolean isFoundOfSubsidy = false;
            for (Promotion promotion : promotions) {
                switch (promotion.getType()) {
                    case 1: {
                        if (fullReductionActive == null) {
                            fullReductionActive = new Active();
                            fullReductionActive.setType(1);
                            fullReductionActive.setId(offerGroup.offerId);
                            fullReductionActive.setLabel(context.getString(StringRes.promotion_label_reduction));
                            // The condition holds the group total, not a tier amount;
                            // showGiftDialog later reads it as its price.
                            fullReductionActive.setCondition((int) offerGroup.total);
                        }
                        // A reached tier overwrites the title and sets reachedType to 1; unreached
                        // tiers are appended with "，" only while no reduction or discount tier is
                        // reached. Example: tiers with conditions 20000 then 10000 and a total of
                        // 15000 — the first adds an unreached title, and the second replaces it
                        // with the reached one. getPreferential must parse as an int or parseInt
                        // throws.
                        if (offerGroup.total >= promotion.getConditionsAmount()) {
                            fullReductionActive.setTitle(String.format(context.getString(StringRes.reduction_condition_reached), promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                            fullReductionActive.setDoWhat(context.getString(StringRes.view_promotion));
                            reachedType = 1;
                        } else if (reachedType == 0) {
                            if (TextUtils.isEmpty(fullReductionActive.getTitle())) {
                                fullReductionActive.setTitle(String.format(context.getString(StringRes.reduction_condition), promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                            } else {
                                fullReductionActive.setTitle(fullReductionActive.getTitle() + "，" + String.format(context.getString(StringRes.reduction_condition), promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                            }
                            fullReductionActive.setDoWhat(context.getString(StringRes.go_shopping));
                        }
                        break;
                    }
                    case 2: {
                        if (discountEntity == null) {
                            discountEntity = new Active();
                            discountEntity.setType(2);
                            discountEntity.setId(offerGroup.offerId);
                            discountEntity.setLabel(context.getString(StringRes.promotion_label_discount));
                            discountEntity.setCondition((int) offerGroup.total);
                        }
                        // Same pattern as type 1, but the preferential string goes to the
                        // formatter unchanged and a reached tier sets reachedType to 2.
                        if (offerGroup.total >= promotion.getConditionsAmount()) {
                           discountEntity.setTitle(TextFormatUtils.formatDiscountWithStringArg(context
                                            ,StringRes.discount_condition_reached
                                          ,promotion.getConditionsAmount()/100
                                          , promotion.getPreferential()
                            ));
                            discountEntity.setDoWhat(context.getString(StringRes.view_promotion));
                            reachedType = 2;
                        } else if (reachedType == 0) {
                            if (TextUtils.isEmpty(discountEntity.getTitle())) {
                                discountEntity.setTitle(TextFormatUtils.formatDiscountWithStringArg(context
                                        ,StringRes.discount_condition
                                        ,promotion.getConditionsAmount()/100
                                        , promotion.getPreferential()
                                ));
                            } else {
                                discountEntity.setTitle(discountEntity.getTitle() + "，" + TextFormatUtils.formatDiscountWithStringArg(context
                                        ,StringRes.discount_condition
                                        ,promotion.getConditionsAmount()/100
                                        , promotion.getPreferential()
                                ));
                            }
                            discountEntity.setDoWhat(context.getString(StringRes.go_shopping));
                        }
                        break;
                    }
                    case 4: {
                        if (subsidyActive == null) {
                            subsidyActive = new Active();
                            subsidyActive.setType(4);
                            subsidyActive.setId(offerGroup.offerId);
                            subsidyActive.setLabel(context.getString(StringRes.promotion_label_gift));
                            subsidyActive.setCondition((int) offerGroup.total);
                        }
                        // With nothing checked, the title shows the first tier only, the action is
                        // empty and every chosen gift of the group is dropped.
                        if (offerGroup.total == 0) {
                            if (TextUtils.isEmpty(subsidyActive.getTitle())) {
                                subsidyActive.setTitle(String.format(context.getString(StringRes.gift_condition), promotion.getConditionsAmount() / 100));
                            }
                            subsidyActive.setDoWhat("");
                            if (offerGroup.gifts != null) {
                                offerGroup.gifts.clear();
                            }
                        }else if ((int) offerGroup.total >= promotion.getConditionsAmount()) {
                            subsidyActive.setTitle(String.format(context.getString(StringRes.gift_condition_reached), promotion.getConditionsAmount() / 100));
                            subsidyActive.setDoWhat(context.getString(StringRes.choose_gift));
                            isFoundOfSubsidy = true;
                        } else {
                            // Shows how much is still missing: for a condition of 10000 and a
                            // total of 7550, the shortfall 2450 / 100.0f gives 24.5. Any ".00" in
                            // the formatted text is removed.
                            subsidyActive.setTitle(String.format(context.getString(StringRes.gift_condition_short), promotion.getConditionsAmount() / 100, (promotion.getConditionsAmount() - (int) offerGroup.total) / 100.0f).replace(".00", ""));
                            if (!isFoundOfSubsidy) {
                                subsidyActive.setDoWhat(context.getString(StringRes.go_shopping));
                            }

                            // Chosen gifts whose condition amount equals this unreached tier are
                            // removed. After each removal, i steps back so the element that
                            // shifted into index i is also checked.
                            if (offerGroup.gifts != null) {
                                for (int i = 0; i < offerGroup.gifts.size(); i++) {
                                    if (offerGroup.gifts.get(i).getConditionsAmount() == promotion.getConditionsAmount()) {
                                        offerGroup.gifts.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }

            }
            // Second pass: for reduction and discount, the content lists every tier joined with
            // "，" whether reached or not; gift content keeps only the first tier.
            if (!promotions.isEmpty()) {
                for (Promotion promotion : promotions) {
                    switch (promotion.getType()) {
                        case 1: {
                            if (fullReductionActive != null) {
                                if (TextUtils.isEmpty(fullReductionActive.getContent())) {
                                    fullReductionActive.setContent(String.format(context.getString(StringRes.reduction_condition), promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                                } else {
                                    fullReductionActive.setContent(fullReductionActive.getContent() + "，" + String.format(context.getString(StringRes.reduction_condition), promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                                }
                            }
                            break;
                        }
                        case 2: {
                            if (discountEntity != null) {
                                if (TextUtils.isEmpty(discountEntity.getContent())) {
                                    discountEntity.setContent(TextFormatUtils.formatDiscountWithStringArg(context
                                            ,StringRes.discount_condition
                                            ,promotion.getConditionsAmount()/100
                                            , promotion.getPreferential()
                                    ));
                                } else {
                                    discountEntity.setContent(discountEntity.getContent() + "，" + TextFormatUtils.formatDiscountWithStringArg(context
                                            ,StringRes.discount_condition
                                            ,promotion.getConditionsAmount()/100
                                            , promotion.getPreferential()
                                    ));
                                }
                            }
                            break;
                        }
                        case 4: {
                            if (subsidyActive != null && TextUtils.isEmpty(subsidyActive.getContent())) {
                                subsidyActive.setContent(String.format(context.getString(StringRes.gift_condition), promotion.getConditionsAmount() / 100));
                            }
                            break;
                        }
                    }
                }
            }
            // Reduction and discount banners exclude each other once one is reached: reachedType 2
            // hides the reduction banner and 1 hides the discount banner. A banner with an empty
            // title is skipped, and the gift banner is added whenever a gift promotion exists.
            if (reachedType != 2 && fullReductionActive != null && !TextUtils.isEmpty(fullReductionActive.getTitle())) {
                holder.productContainer.addView(createPromotionView(fullReductionActive, offerGroup));
            }
            if (reachedType != 1 && discountEntity != null && !TextUtils.isEmpty(discountEntity.getTitle())) {
                holder.productContainer.addView(createPromotionView(discountEntity, offerGroup));
            }
            if (subsidyActive != null) {
                holder.productContainer.addView(createPromotionView(subsidyActive, offerGroup));
            }
        }
    }

    /**
     * Counts checked products across every fetched gift, skipping gifts with no products; feeds
     * the dialog counter after each selection change.
     */
    private int countCheckedGifts(List<Gift> giftList) {
        int num = 0;
        for (final Gift gift : giftList) {
            if (gift.getGiftProducts() == null || gift.getGiftProducts().isEmpty())continue;
            for (final Gift.GiftProduct giftProduct : gift.getGiftProducts()) {
                if (giftProduct.isChecked()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Counts checked items among the chosen gifts; a null list counts as 0.
     */
    private int countCheckedGiftProducts(List<Gift.GiftProduct> giftProducts) {
        int num = 0;
        if (giftProducts != null) {
            for (final Gift.GiftProduct giftProduct : giftProducts) {
                if (giftProduct.isChecked()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Fills a product row layout for a chosen gift. The checkbox image is replaced by the gift tag
     * text and the price is shown as 0. The specification, flag, limit tip, original price and
     * quantity buttons are hidden or cleared, so gift rows cannot be checked or changed.
     */
    private View bindGiftView(final Gift.GiftProduct giftProduct, View view) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.item_cart_product, null);
        }
        CheckBox cart_check = view.findViewById(IdRes.cart_check);
        ImageView product_img = view.findViewById(IdRes.product_img);
        TextView product_title = view.findViewById(IdRes.product_title);
        TextView pre_storage_day = view.findViewById(IdRes.pre_storage_day);
        TextView productTextPriceView = view.findViewById(IdRes.product_price);
        TextView normalTextView = view.findViewById(IdRes.normal_price);
        TextView attritbute_text = view.findViewById(IdRes.attribute_text);
        TextView tv_flag = view.findViewById(IdRes.tv_flag);
        TextView limit_buy_tips = view.findViewById(IdRes.limit_buy_tips);
        LinearLayout btn_container = view.findViewById(IdRes.btn_container);

        product_title.setText(giftProduct.getProductTitle());
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, giftProduct.getProductCoverIcon(), 86, 86)).
                crop(true).loadingResource(DrawableRes2.product_placeholder).
                into(product_img);
        if (TextUtils.isEmpty(giftProduct.getProductSpecDesc())) {
            attritbute_text.setVisibility(View.GONE);
        } else {
            attritbute_text.setVisibility(View.VISIBLE);
            attritbute_text.setText(giftProduct.getProductSpecDesc());
        }
        pre_storage_day.setVisibility(View.GONE);
        cart_check.setButtonDrawable(null);
        cart_check.setText(StringRes.gift_tag);

        limit_buy_tips.setText("");
        tv_flag.setVisibility(View.GONE);
        productTextPriceView.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(0L)));
        normalTextView.setVisibility(View.GONE);
        btn_container.setVisibility(View.GONE);
        return view;
    }

    /**
     * Counts every product in the mall except presell ones, which cannot be checked.
     */
    private int countMallProducts(MallGroup group) {
        int num = 0;
        for (OfferGroup offerGroup : group.offers) {
            for (ProductData productData : offerGroup.products) {
                if (!productData.isPresell()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Starts an offer group from its first product, loads the promotions stored for that offer id,
     * and computes the initial total from that one product.
     */
    private OfferGroup createGroup(ProductData productData) {
        OfferGroup group = new OfferGroup();
        group.offerId = productData.getSpecialOfferId();
        if (group.offerId == null){
            group.offerId = "";
        }
        group.products = new ArrayList<>();
        group.products.add(productData);
        group.promotions = CartFragmentDataManager.getInstance(context).getPromotionList(productData.getSpecialOfferId());
        recalcGroupTotal(group);
        return group;
    }

//<---------------------start----绑定商品视图------------------------start---------->//
    private View bindProductView(final ProductData productData, View convertView) {
        // Reuses the given view when non-null, otherwise inflates a row without a parent;
        // onBindViewHolder adds the returned view to a container.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.item_cart_product, null);
        }
        final CheckBox cart_check = (CheckBox) convertView.findViewById(IdRes.cart_check);
        ImageView product_img = (ImageView) convertView.findViewById(IdRes.product_img);
        TextView product_title = (TextView) convertView.findViewById(IdRes.product_title);
        TextView pre_storage_day = (TextView) convertView.findViewById(IdRes.pre_storage_day);
        TextView productTextPriceView = (TextView) convertView.findViewById(IdRes.product_price);
        TextView normalTextView = (TextView) convertView.findViewById(IdRes.normal_price);
        ImageButton btn_minus = (ImageButton) convertView.findViewById(IdRes.btn_minus);
        TextView tv_count = (TextView) convertView.findViewById(IdRes.tv_count);
        TextView attritbute_text = (TextView) convertView.findViewById(IdRes.attribute_text);
        TextView tv_flag = (TextView) convertView.findViewById(IdRes.tv_flag);
        TextView limit_buy_tips = (TextView) convertView.findViewById(IdRes.limit_buy_tips);
        ImageButton btnAdd = (ImageButton) convertView.findViewById(IdRes.btn_add);
        LinearLayout btn_container = (LinearLayout) convertView.findViewById(IdRes.btn_container);

        // The limit tip appears only when limit buying is on with a positive limit; otherwise the
        // text is cleared so a reused view does not keep another product's tip.
        if (productData.isLimitBuy() && productData.getLimitBuyNumber() > 0) {
            limit_buy_tips.setText(String.format(context.getString(StringRes.limit_buy_tips), productData.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(limit_buy_tips, productData.getUnit());
        } else {
            limit_buy_tips.setText("");
        }
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, productData.getImageUrl(), 86, 86)).crop(true)
                .loadingResource(DrawableRes2.product_placeholder)
                .into(product_img);

        // 商品名
        product_title.setText(productData.getTitle());

        //商品规格
        attritbute_text.setText(productData.getAttrContent());
        //商品单价
        if (productData.isWholesaleEnable()) {
            // Wholesale products show the tier price picked by the current count and attribute key
            // instead of the plain price.
            long price = WholesalePriceUtils.getWholesalePrice(productData.getWholesalePricesData(), productData.getCustomAttrKey(), productData.getCount());
            productTextPriceView.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(price)));
        } else {
            productTextPriceView.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(productData.getPrice())));

            PriceSpanUtils.setPriceText(productTextPriceView, productData.isIntegralShopFlag(), productData.getIntegralShopAmount(),
                    productData.isIntegralShopFlag() ? productData.getIntegralShopPrice() : productData.getPrice());

        }

        pre_storage_day.setTextColor(context.getResources().getColor(ColorRes.pre_storage_text));

        //商品数量 商品是否有效
        if (productData.isValid()) {
            tv_count.setText(String.valueOf(productData.getCount()));

            // Stock control 1 with zero stock marks the row sold out. Otherwise a notice appears
            // only when a wholesale count is below the first tier's starting count, and the note
            // is hidden in every other case.
            if (productData.getStockControl() == 1 && productData.getStock() == 0) {
                pre_storage_day.setText(StringRes.sold_out);
            }else {
                boolean isMinNumReached = false;
                if (productData.isWholesaleEnable()) {
                    int mun_limit = getWholesaleMinCount(productData.getWholesalePricesData().getWholesalePrices(), productData.getCustomAttrKey());
                    if (productData.getCount() < mun_limit) {
                        pre_storage_day.setText(String.format(context.getString(StringRes.wholesale_min_count), mun_limit));
                        pre_storage_day.setVisibility(View.VISIBLE);
                        isMinNumReached = true;
                    }
                }
                if (!isMinNumReached) {
                    pre_storage_day.setVisibility(View.GONE);
                }
            }
        } else {
            tv_count.setText(String.valueOf(productData.getCount()));

            // Invalid products still show their count, but the note reads invalid; the minus and
            // plus handlers return early for them, and tapping the title shows a toast instead of
            // the detail page.
            pre_storage_day.setText(StringRes.product_invalid);
        }

//        原价
        normalTextView.setPaintFlags(normalTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The original price is formatted with strike-through, but the view is then hidden for
        // every product.
        normalTextView.setText(String.format(context.getString(StringRes.original_price_format), PriceSpanUtils.fenToYuanDecimal(productData.getOriginalPrice())));
        PriceSpanUtils.setPlainPriceText(normalTextView);
        normalTextView.setVisibility(View.GONE);
//        显示商品标签
        if (TextUtils.isEmpty(productData.getLabel())) {
            tv_flag.setVisibility(View.GONE);
        } else {
            tv_flag.setVisibility(View.VISIBLE);
            tv_flag.setText(productData.getLabel());
            // Each of the five known label strings gets its own background colour; any other label
            // keeps the view's current background.
            if (TextUtils.equals(productData.getLabel(), context.getResources().getString(StringRes.product_label_first))) {
                tv_flag.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_first_bg));
            } else if (TextUtils.equals(productData.getLabel(), context.getResources().getString(StringRes.product_label_second))) {
                tv_flag.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_second_bg));
            } else if (TextUtils.equals(productData.getLabel(), context.getResources().getString(StringRes.product_label_third))) {
                tv_flag.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_third_bg));
            } else if (TextUtils.equals(productData.getLabel(), context.getResources().getString(StringRes.product_label_fourth))) {
                tv_flag.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_fourth_bg));
            } else if (TextUtils.equals(productData.getLabel(), context.getResources().getString(StringRes.product_label_fifth))) {
                tv_flag.setBackgroundColor(context.getResources().getColor(ColorRes.product_label_fifth_bg));
            }
        }

        //预售商品不可操作
        if (productData.isPresell()) {
            // Presell rows lose the checkbox image and quantity buttons and get no tags or
            // listeners here, so they cannot be checked or changed from the row.
            cart_check.setButtonDrawable(null);
            cart_check.setText(StringRes.presell);
            btn_container.setVisibility(View.GONE);
        } else {
            cart_check.setText("");
            // 设置checkbox
            cart_check.setTag(productData);
            btn_minus.setTag(productData);
            btnAdd.setTag(productData);

            // The old listener is removed before setChecked, so restoring a reused view's state
            // does not fire a change for the previous product.
            cart_check.setOnCheckedChangeListener(null);
            cart_check.setChecked(productData.isChecked());
            // 设置背景图片区分选择状态
            if (productData.isChecked()) {
                cart_check.setButtonDrawable(checkedDrawable);
            } else {
                cart_check.setButtonDrawable(DrawableRes2.ic_checkbox_unchecked);
            }
            cart_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A user toggle saves the product, syncs the shared list and recomputes its
                    // offer group total before redrawing, so mall totals and the mall checkbox
                    // follow.
                    productData.setChecked(isChecked);
                    if (isChecked) {
                        cart_check.setButtonDrawable(checkedDrawable);
                    } else {
                        cart_check.setButtonDrawable(DrawableRes2.ic_checkbox_unchecked);
                    }

                    CartManager.getInstance(context).updateProduct(productData);
                    replaceProduct(productData);
                    recalcGroupTotal(findGroup(productData));
                    notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }
            });
            // Both buttons share the adapter's onClick, which tells them apart by view id.
            btn_minus.setOnClickListener(this);
            btnAdd.setOnClickListener(this);
        }
        //商品图片,商品名称，。。。。
        View.OnClickListener productOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productData.isValid()){
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", productData.getId());
                    // CLEAR_TOP brings an existing detail activity in the task to the front and
                    // finishes the activities above it, instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }else {
                    MessageUtil.showToastRes(context, StringRes.product_invalid_toast);
                }
            }
        };

        product_img.setOnClickListener(productOnClickListener);
        product_title.setOnClickListener(productOnClickListener);

        //     * 长按事件
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onProductLongClick(productData);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        // Tapping the count opens the number dialog, and its confirmed value reaches updateCount
        // through QuantityCallback.
        tv_count.setOnClickListener(new QuantityClickListener(this, productData));;


        // cache view
        String key = productData.getId();
        if (!TextUtils.isEmpty(productData.getAttrContent())) {
            key = key.concat(productData.getAttrContent());
        }
        weakViewCache.put(key, new WeakReference<>(convertView));
        return convertView;
    }
//<---------------------start----绑定商品视图------------------------end---------->//

    /**
     * 创建促销活动view
     * @param active
     * @param group
     * @return
     */
    private View createPromotionView(final Active active, final OfferGroup group) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.item_cart_promotion, null);
        TextView promotionLabelTextView = (TextView) view.findViewById(IdRes.promotion_label);
        TextView promotionTitleTextView = (TextView) view.findViewById(IdRes.promotion_title);
        TextView promotionDoWhatView = (TextView) view.findViewById(IdRes.promotion_do_what);
        LinearLayout promotionNavView = (LinearLayout)view.findViewById(IdRes.promotion_nav);

        // Every banner built by bindPromotions has type 1, 2 or 4, so the navigation arrow shows
        // for all of them.
        if (active.getType() == 1 || active.getType() == 2 || active.getType() == 4) {
            promotionNavView.setVisibility(View.VISIBLE);
        } else {
            promotionNavView.setVisibility(View.GONE);
        }

        promotionLabelTextView.setText(active.getLabel());
        promotionTitleTextView.setText(active.getTitle());
        promotionDoWhatView.setText(active.getDoWhat());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The condition reduces to type 4 with the choose-gift action, which fetches
                // gifts. Every other banner, including gift banners with any other action, takes
                // the else branch and opens the promotion's product list.
                if (active.getType() == 4 && (active.getType()!=4||active.getDoWhat().equals(context.getString(StringRes.choose_gift)))) {

                    if (active.getDoWhat().equals(context.getString(StringRes.choose_gift))) {
                        fetchGifts(active, group);
                    } else if (active.getDoWhat().equals(context.getString(StringRes.gift_condition))) {
                        Intent intent = new Intent(context, ProductsActivity.class);
                        intent.putExtra("promotion_key", String.valueOf(active.getId()));
                        intent.putExtra("title", context.getString(StringRes.promotion_products_title));
                        intent.putExtra("active", active);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, ProductsActivity.class);
                    intent.putExtra("promotion_key", active.getId());
                    intent.putExtra("title", context.getString(StringRes.promotion_products_title));
                    intent.putExtra("active", active);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Searches every mall for the first offer group whose id equals the product's offer id, so the
     * match does not consider the mall. Returns null when none matches and relies on offer ids
     * being non-null, which createGroup ensures.
     */
    private OfferGroup findGroup(ProductData productData) {
        for (final MallGroup mallGroup : mallGroups) {
            for (final OfferGroup offerGroup : mallGroup.offers) {
                if (offerGroup.offerId.equals(productData.getSpecialOfferId())) {
                    return offerGroup;
                }
            }
        }
        return null;
    }

    /**
     * Same match as findGroup, limited to one mall; rebuildGroups uses it to place each product.
     */
    private OfferGroup findOfferGroup(MallGroup mallGroup, ProductData productData) {
        for (final OfferGroup offerGroup : mallGroup.offers) {
            if (offerGroup.offerId.equals(productData.getSpecialOfferId())) {
                return offerGroup;
            }
        }
        return null;
    }

    /**
     * Returns null when the id is not found or no groups exist yet, which makes rebuildGroups
     * create a new mall group.
     */
    private MallGroup findMallGroup(String mallId) {
        if (mallGroups !=null && !mallGroups.isEmpty()) {
            for (MallGroup mallGroup : mallGroups) {
                if (mallGroup.mallId.equals(mallId)) {
                    return mallGroup;
                }
            }
        }
        return null;
    }

    /**
     * 获取批发启批量
     * @param priceMap
     * @param key
     * @return
     */
    private int getWholesaleMinCount(Map<String, List<Product.WholesalePrices>> priceMap, String key) {
        List<Product.WholesalePrices> wholesalePricesList = null;
        // A non-empty key present in the map selects its tier list, otherwise the "default" list
        // is used. The first tier's start count is the minimum, and it is 1 when no list or an
        // empty list is found. The map itself must be non-null for containsKey.
        if (!TextUtils.isEmpty(key) && priceMap.containsKey(key)){
            wholesalePricesList = priceMap.get(key);
        }else {
            wholesalePricesList = priceMap.get("default");
        }
        if (wholesalePricesList != null && wholesalePricesList.size() > 0) {
            return wholesalePricesList.get(0).getStartWholesaleCount();
        } else {
            return 1;
        }

    }

    /**
     * Call after the caller changes productDataList: regroups it and redraws every row, which
     * starts the new groups without any chosen gifts.
     */
    public void refresh() {
        rebuildGroups();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final CartViewHolder holder, int position) {
        // Mall rows (type 1) rebuild their whole product container on every bind: banners, product
        // rows and gift rows are added afresh after removeAllViews.
        if (getItemViewType(position) == 1) {
            final MallGroup group = mallGroups.get(position);
            holder.mallTitle.setText(group.mallTitle);
            // mallTotal sums only the additional fee × count of checked products; the total bar
            // below appears only when it is non-zero.
            long mallTotal = 0;
            int checkedCount = 0;
            for (OfferGroup offerGroup : group.offers) {
                for (ProductData productData : offerGroup.products) {
                    if (productData.isChecked()) {
                        checkedCount++;
                        mallTotal += productData.getAdditionalFee() * productData.getCount();
                    }
                }
            }
            // The mall box is checked only when the mall has a non-presell product and every
            // non-presell product in every offer group of the mall is checked.
            boolean isAllChecked = checkedCount > 0 && checkedCount == countMallProducts(group);
            // Detach the previous listener first, otherwise setChecked could fire it and change
            // every product of the mall this holder showed before.
            holder.mallCheckBox.setOnCheckedChangeListener(null);
            holder.mallCheckBox.setChecked(isAllChecked);
            if (isAllChecked){
                holder.mallCheckBox.setButtonDrawable(checkedDrawable);
            }else {
                holder.mallCheckBox.setButtonDrawable(DrawableRes2.ic_checkbox_unchecked);
            }
            holder.mallCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked){
                        holder.mallCheckBox.setButtonDrawable(checkedDrawable);
                    }else {
                        holder.mallCheckBox.setButtonDrawable(DrawableRes2.ic_checkbox_unchecked);
                    }
                    // Toggling the mall box sets each non-presell product to the new state and
                    // forces presell products unchecked. Each product is saved, every offer group
                    // total is recomputed, and then a single redraw runs.
                    for (OfferGroup offerGroup : group.offers) {
                        for (ProductData product : offerGroup.products) {
                            if (product.isPresell()) {
                                product.setChecked(false);
                            } else {
                                product.setChecked(isChecked);
                            }
                            CartManager.getInstance(context).updateProduct(product);
                            replaceProduct(product);
                        }
                        recalcGroupTotal(offerGroup);
                    }
                    notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.onCartChanged();
                    }
                }
            });
            holder.mallTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra("id", group.mallId);
                    context.startActivity(intent);
                }
            });
            if (padMode) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.productContainer.removeAllViews();
            // An empty spacer goes between offer groups, not before the first: three groups get
            // two spacers.
            int gap = 0;
            for (OfferGroup offerGroup : group.offers) {
                if (gap > 0) {
                    MessageUtil.logTrace("addView EmptyView");
                    holder.productContainer.addView(promUtils.createEmptyView());
                }
                // Products without an offer share the "" group, which gets no banners. The mall id
                // is copied here because the gift dialog stamps it on chosen gifts.
                if (!TextUtils.isEmpty(offerGroup.offerId)) {
                    offerGroup.mallId = group.mallId;
                    bindPromotions(holder, offerGroup);
                }
                for (ProductData productData : offerGroup.products) {
                    String key = productData.getId();
                    if (!TextUtils.isEmpty(productData.getAttrContent())) {
                        key = key.concat(productData.getAttrContent());
                    }

                    // A cached row is first taken off its old parent, since a View that already
                    // has a parent cannot be added to another container. Any exception is printed
                    // and that product is skipped, so the rest of the mall still binds.
                    try {
                        WeakReference<View> cachedRef = weakViewCache.get(key);
                        View cachedView = cachedRef != null ? cachedRef.get() : null;
                        if (cachedView != null) {
                            if (cachedView.getParent() != null) {
                                ((ViewGroup) cachedView.getParent()).removeView(cachedView);
                            }
                            holder.productContainer.addView(bindProductView(productData, cachedView));
                        } else {
                            holder.productContainer.addView(bindProductView(productData, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Chosen gifts are listed right after their offer group's products.
                if (offerGroup.gifts != null && offerGroup.gifts.size() > 0) {
                    for (Gift.GiftProduct giftProduct : offerGroup.gifts) {
                        if (viewCache.get(String.valueOf(giftProduct.getId())) != null) {
                            holder.productContainer.addView(viewCache.get(String.valueOf(giftProduct.getId())));
                        } else {
                            holder.productContainer.addView(bindGiftView(giftProduct, null));
                        }
                    }
                }
                gap++;
            }
            if (mallTotal == 0) {
               holder.totalBar.setVisibility(View.GONE);
            } else {
                holder.totalBar.setVisibility(View.VISIBLE);
                holder.totalLabel.setText(context.getString(StringRes.additional_fee));
                holder.totalPrice.setText(String.format(context.getString(StringRes.price_format),PriceSpanUtils.fenToYuanDecimal(mallTotal)));
                PriceSpanUtils.setPlainPriceText(holder.totalPrice);
            }
        } else {
            // The footer shows the empty-cart view when there are no mall groups; this row exists
            // only when productArea is set.
            if (mallGroups.size() == 0){
                holder.emptyView.setVisibility(View.VISIBLE);
            }else {
                holder.emptyView.setVisibility(View.GONE);
            }
            // The helper is created on the first footer bind and reused afterwards.
            if (bannerViewUtils == null) {
                bannerViewUtils = new ProductAreaHelper(AppConfig.dpToPx(context, bannerWidth));
            }
            bannerViewUtils.bind(holder.bannerContainer, productArea);
        }
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup arg0, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Type 1 uses the mall layout and any other type the footer layout; both go through the
        // same holder class.
        if (viewType == 1) {
            view = inflater.inflate(ResourceIds.item_cart_mall, arg0, false);
        } else {
            view = inflater.inflate(ResourceIds.item_cart_footer, arg0, false);
        }
        return new CartViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer when productArea is set: three malls give four rows.
        return productArea!=null?mallGroups.size()+1:mallGroups.size();
    }

    @Override
    public void onClick(View arg0) {
        // The product comes from the tag bindProductView set on the clicked button.
        ProductData productData;
        productData = (ProductData) arg0.getTag();
        if (arg0.getId() == IdRes.btn_minus) {
            if (!productData.isValid()){
                return;
            }
            int MinBuyNumber = productData.getMinBuyNumber();
            int addNumber = productData.getAddNumber();
            if (MinBuyNumber < 1) {
                MinBuyNumber = 1;
            }
            if (addNumber < 1) {
                addNumber = 1;
            }
            if (!productData.isValid()) {
                return;
            }
            int count = productData.getCount();
            // Minus subtracts one step but never goes below the minimum. With minimum 2 and step
            // 3, a count of 5 becomes 2; a count of 4 would give 1, so it shows the toast and sets
            // 2. Unlike plus, this path skips updateCount's stock and limit checks.
            if ((count-addNumber)<MinBuyNumber) {
                MessageUtil.showToastText(context,String.format(context.getString(StringRes.min_buy_add_number),MinBuyNumber,addNumber));
                count = MinBuyNumber;
            } else {
                count = count-addNumber;
            }
            productData.setCount(count);
            CartManager.getInstance(context).updateProduct(productData);
            replaceProduct(productData);
            recalcGroupTotal(findGroup(productData));
            if (changeListener != null) {
                changeListener.onCartChanged();
            }
            notifyDataSetChanged();
        } else if (arg0.getId() == IdRes.btn_add) {
            if (!productData.isValid()){
                return;
            }
            int addNumber = productData.getAddNumber();
            if (addNumber < 1) {
                addNumber = 1;
            }
            int count = productData.getCount();
            // Plus adds one step and leaves all validation to updateCount: count 2 with step 3
            // requests 5.
            count = count+addNumber;
            updateCount(productData, count);
        }
    }

    /**
     * Recomputes every offer group total, then adds the best preferential CartPromotionHelper
     * finds for each group's promotions and total, including the "" groups of products without an
     * offer.
     */
    public int getTotalPreferential() {
        int totalPreferential = 0;
        for (MallGroup mallGroup : mallGroups) {
            for (OfferGroup offerGroup : mallGroup.offers) {
                recalcGroupTotal(offerGroup);
                totalPreferential += promUtils.getBestPreferential(offerGroup.promotions, offerGroup.total).getPreferential();
            }
        }
        MessageUtil.logTrace("getPreferential " + totalPreferential);
        return totalPreferential;
    }

    /**
     * Loads this promotion's gifts from MallApi using the mall id of the group's first product,
     * drops gifts that have no products and opens the picker with the rest. showGiftDialog shows a
     * toast when the filtered list is empty, and a failed call shows an error toast.
     */
    private void fetchGifts(final Active active, final OfferGroup offerGroup) {
        MallApi.getInstance()
                .loadGiftProductsByPromotion(active.getId(), offerGroup.products.get(0).getMallId(), new ApiCallbacks.ApiCallback<List<Gift>>() {
                    @Override
                    public void onSuccess(List<Gift> list) {
                        if (list == null || list.isEmpty()) {
                            MessageUtil.showToastRes(context, StringRes.no_gift);
                            return;
                        }
                        List<Gift> gifts = new ArrayList<Gift>();
                        for (Gift gift : list) {
                            if (gift.getGiftProducts() == null || gift.getGiftProducts().isEmpty())continue;
                            gifts.add(gift);
                        }
                        showGiftDialog(gifts, offerGroup, active);
                    }

                    @Override
                    public void onFail(Throwable th) {
                        MessageUtil.showErrorToast(context, th);
                    }
                });
    }

    public void setOnProductLongClickListener(OnProductLongClickListener productLongClickListener) {
        this.longClickListener = productLongClickListener;
    }

    /**
     * Only stores the area; the footer row appears or disappears at the next refresh or
     * data-change notification.
     */
    public void setProductArea(ProductArea productArea) {
        this.productArea = productArea;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a product area every row is a mall row; with one, only the position just after
        // the last group is the footer, type 2.
        return productArea!=null?position == mallGroups.size()?2:1:1;
    }

    /**
     * Returns the live list, which rebuildGroups clears and refills in place, so callers see later
     * regrouping.
     */
    public ArrayList<MallGroup> getMallGroups() {
        return mallGroups;
    }


    /**
     * Products of one mall, split into offer groups in first-seen order.
     */
    public static class MallGroup {
        public String mallId;
        public String mallTitle;
        public boolean selected;
        public ArrayList<OfferGroup> offers;
    }

    /**
     * Products of one mall that share a special offer id ("" for none), with that id's promotions,
     * the gifts the user chose and the total of checked items; mallId is filled in by
     * onBindViewHolder.
     */
    public static class OfferGroup {
        public String offerId;
        public  String mallId;
        public ArrayList<ProductData> products;
        public List<Promotion> promotions;
        public ArrayList<Gift.GiftProduct> gifts;
        public long total;
    }

    /**
     * Holds views for both layouts. Ids missing from the inflated layout leave their fields null,
     * so mall rows use the mall fields and the footer uses emptyView and bannerContainer.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        CheckBox mallCheckBox;
        TextView mallTitle;
        View divider;
        LinearLayout productContainer;
        TextView totalLabel,totalPrice;
        View emptyView,bannerContainer,rootView,totalBar;
        public CartViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            divider = itemView.findViewById(IdRes.mall_divider);
            mallCheckBox = (CheckBox) itemView.findViewById(IdRes.mall_check);
            mallTitle = (TextView) itemView.findViewById(IdRes.mall_title);
            productContainer = (LinearLayout) itemView.findViewById(IdRes.product_container);
            emptyView = itemView.findViewById(IdRes.empty_view);
            PeriodUtils.setupText((TextView) itemView.findViewById(IdRes.empty_text));
            bannerContainer = itemView.findViewById(IdRes.banner_container);
            totalBar = itemView.findViewById(IdRes.total_bar);
            totalLabel = (TextView) itemView.findViewById(IdRes.total_label);
            totalPrice = (TextView) itemView.findViewById(IdRes.total_price);
        }

    }

    /**
     * Receives the product whose row was long-pressed; registered through
     * setOnProductLongClickListener.
     */
    public interface OnProductLongClickListener {
        void onProductLongClick(ProductData product);
    }


    /**
     * Called after each quantity or checked-state change the adapter handles, so the host can
     * refresh its totals.
     */
    public interface OnCartChangeListener {
        void onCartChanged();

    }

}
