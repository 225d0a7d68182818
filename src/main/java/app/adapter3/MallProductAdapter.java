/*
 * Shows a shopping cart as one card per mall, each card listing its products grouped by offer,
 * with a select-all box, promotion headers and running totals. Every bind recomputes the card's
 * totals from the products' checked state, and sumPreferential writes each offer's offerTotal,
 * which the promotion headers built later in the same bind then read. Row controls change the
 * ProductData in place, save it to CartStorage, call notifyDataSetChanged so every card is rebound
 * and recalculated, and notify the cart listener. The view holder and the group types come from
 * CartProductAdapter and are shared with it.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.AppLog;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartStorage;
import com.ixdelin.mobile.module.business.utils.PromotionViewHelper;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallProductAdapter extends RecyclerView.Adapter<CartProductAdapter.ProductCartViewHolder> {

    private List<CartProductAdapter.MallGroup> malls;
    private CartProductAdapter.CartChangeListener listener;
    private Context context;
    private PromotionViewHelper promotionHelper;
    /**
     * Read from a boolean resource in the constructor; when true, each card hides its divider.
     */
    private boolean compact = false;
    /**
     * Rows found here by product id are reused instead of built again; any product missing from it
     * gets a freshly inflated row.
     */
    private HashMap<String, View> viewCache = new HashMap<>();
    /**
     * Red-tinted checkbox image used for every checked box on the cards.
     */
    private Drawable checkedDrawable;

    public MallProductAdapter(List<CartProductAdapter.MallGroup> malls, Context context, CartProductAdapter.CartChangeListener listener) {
        this.malls = malls;
        AppLog.debug("mMalls-->" + malls.size());
        this.listener = listener;
        this.context = context;
        compact = context.getResources().getBoolean(BoolRes.isCompact);
        promotionHelper = new PromotionViewHelper(context);

        checkedDrawable = context.getResources().getDrawable(DrawableRes2.achecked_drawable);
        // mutate gives this drawable its own state, so the red tint applied next does not spread
        // to other drawables loaded from the same resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(
                context.getResources().getColor(ColorRes.red),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public CartProductAdapter.ProductCartViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.mbusiness_lv_item_product_cart, viewGroup, false);
        return new CartProductAdapter.ProductCartViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return malls.size();
    }

    @Override
    public void onBindViewHolder(CartProductAdapter.ProductCartViewHolder viewHolder, int i) {
        final CartProductAdapter.MallGroup mall = malls.get(i);

        viewHolder.mallNameView.setText(mall.mallTitle);

        // A mall without a minimum-spend scope still shows the same line, filled with 0.
        if (mall.hasMallScope) {
            viewHolder.mallTotalView
                    .setText(String.format(context.getString(StringRes.mbusiness_promotion_mall_scope), PriceSpanUtils.fenToYuanDecimal(mall.beginMoney)));
        } else {
            viewHolder.mallTotalView
                    .setText(String.format(context.getString(StringRes.mbusiness_promotion_mall_scope), 0f));
        }
        // The currency symbol in the formatted text is then replaced by the app's unit.
        PriceSpanUtils.replaceYenWithUnit(viewHolder.mallTotalView);
        int totalPrice = 0;
        int checkedCount = 0;
        boolean hasIntegralProduct = false;
        int multiAmount = 0;
        long giftTotal = 0;
        // Only checked products count. For example, a plain product priced 1000 with an additional
        // fee of 200 and count 3 adds 3600 to the total and 600 to giftTotal; if wholesale gave it
        // a tier price of 900 it would add 2700, since the wholesale branch leaves the fee out.
        for (CartProductAdapter.OfferGroup offer : mall.offers) {
            for (ProductData product : offer.products) {
                if (product.isChecked()) {
                    checkedCount++;
                    giftTotal += product.getAdditionalFee() * product.getCount();
                    long price = product.getPrice();
                    // Points-shop products use their points-shop price for money and also add
                    // points amount times count to multiAmount, shown next to the price.
                    if (product.isIntegralShopFlag()) {
                        hasIntegralProduct = true;
                        price = product.getIntegralShopPrice();
                        multiAmount += product.getIntegralShopAmount() * product.getCount();
                    }
                    if (product.isWholesaleEnable()) {
                        long wholesalePrice = WholesalePriceUtils.getWholesalePrice(
                                product.getWholesalePricesData(), product.getCustomAttrKey(), product.getCount());
                        totalPrice += wholesalePrice * product.getCount();
                    } else {
                        totalPrice += (price + product.getAdditionalFee()) * product.getCount();
                    }
                }
            }
        }
        // sumPreferential runs once for the text and again for the price span; each run recomputes
        // every offerTotal and logs the sum.
        viewHolder.totalPriceView.setText(String.format(context.getString(StringRes.mbusiness_price), PriceSpanUtils.fenToYuanDecimal(totalPrice - sumPreferential(mall))));
        PriceSpanUtils.setPriceText(viewHolder.totalPriceView, hasIntegralProduct, multiAmount, totalPrice - sumPreferential(mall));

        boolean isChecked = false;
        if (mall.hasMallScope) {
            int beginMoney = mall.beginMoney;
        }
        // Compares with all products, unchecked and invalid ones included, so a card is fully
        // checked only when every product is checked; a card with no products counts as checked,
        // because 0 equals 0.
        isChecked = checkedCount == countProducts(mall);

        // The old listener is removed before setChecked so that restoring the box's state while
        // binding does not fire the select-all handler and save every product.
        viewHolder.selectAllBox.setOnCheckedChangeListener(null);
        viewHolder.selectAllBox.setChecked(isChecked);
        if (isChecked) {
            viewHolder.selectAllBox.setButtonDrawable(checkedDrawable);
        } else {
            viewHolder.selectAllBox.setButtonDrawable(DrawableRes2.unchecked_drawable);
        }
        viewHolder.selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all writes the same checked value to every product in every offer of this
                // mall and saves each one before refreshing.
                for (CartProductAdapter.OfferGroup offer : mall.offers) {
                    for (ProductData product : offer.products) {
                        product.setChecked(isChecked);
                        CartStorage.getInstance(context).save(product);
                    }
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCartChanged();
                }
            }
        });

        if (compact) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The holder may come from another card, so its rows are cleared and rebuilt on each bind.
        viewHolder.productContainer.removeAllViews();
        int index = 0;
        for (CartProductAdapter.OfferGroup offer : mall.offers) {
            // Spacers go before every offer except the first, and after the last when there are
            // two or more; with three offers the order is offer, spacer, offer, spacer, offer,
            // spacer.
            if (index > 0) {
                MessageUtil.logTrace("addView EmptyView");
                viewHolder.productContainer.addView(promotionHelper.createEmptyView());
            }
            // Only offers with an id get a promotion header; it reads offerTotal, which
            // sumPreferential has just refreshed above.
            if (!TextUtils.isEmpty(offer.offerId)) {
                MessageUtil.logTrace("addView PromotionView");
                viewHolder.productContainer.addView(promotionHelper.createPromotionView(offer.promotions, offer.offerTotal));
            }
            for (ProductData product : offer.products) {
                if (viewCache.get(product.getId()) != null) {
                    viewHolder.productContainer.addView(viewCache.get(product.getId()));
                } else {
                    viewHolder.productContainer.addView(bindProductView(product, null));
                }
            }
            if (index > 0 && index == mall.offers.size() - 1) {
                MessageUtil.logTrace("addView EmptyView");
                viewHolder.productContainer.addView(promotionHelper.createEmptyView());
            }
            index++;
        }
        // The fee summary bar appears only when checked products carry an additional fee.
        if (giftTotal == 0) {
            viewHolder.giftSummaryBar.setVisibility(View.GONE);
        } else {
            viewHolder.giftSummaryBar.setVisibility(View.VISIBLE);
            viewHolder.giftLabel.setText(context.getString(StringRes.mbusiness_additional_fee_summary_label));
            viewHolder.giftTotalView.setText(String.format(context.getString(StringRes.mbusiness_price),
                    PriceSpanUtils.fenToYuanDecimal(giftTotal)));
            PriceSpanUtils.setPlainPriceText(viewHolder.giftTotalView);
        }
    }

    /**
     * Counts every product in every offer, whatever its checked state.
     */
    private int countProducts(CartProductAdapter.MallGroup mall) {
        int count = 0;
        for (CartProductAdapter.OfferGroup offer : mall.offers) {
            count += offer.products.size();
        }
        return count;
    }

    /**
     * Adds up the discount each offer's promotions give, after first refreshing the offer's
     * checked total that the calculation is based on.
     */
    private int sumPreferential(CartProductAdapter.MallGroup mall) {
        int sum = 0;
        for (CartProductAdapter.OfferGroup offer : mall.offers) {
            computePromotionTotal(offer);
            sum += promotionHelper.calculatePromotion(offer.promotions, offer.offerTotal).getPreferential();
        }
        MessageUtil.logTrace("getPreferential " + sum);
        return sum;
    }

    /**
     * Stores the checked subtotal on the offer itself, using list price plus additional fee times
     * count for each checked product, with no wholesale or points-shop price applied. Example:
     * checked items 1000 by 2 and 500 by 1 with no fees give 2500.
     */
    private void computePromotionTotal(CartProductAdapter.OfferGroup offer) {
        long total = 0;
        for (ProductData product : offer.products) {
            if (product.isChecked()) {
                total += (product.getPrice() + product.getAdditionalFee()) * product.getCount();
            }
        }
        offer.offerTotal = total;
    }

    /**
     * Builds one product row: fills image, title, attributes, price, status and label, then wires
     * the checkbox, the plus and minus stepper and the detail link to this product object. When
     * view is null a new row is inflated; callers here always pass null.
     */
    private View bindProductView(final ProductData product, View view) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.mbusiness_lv_item_cart_product2, null);
        }

        CheckBox productBox = (CheckBox) view.findViewById(IdRes.lv_item_product_select);
        ImageView productImage = (ImageView) view.findViewById(IdRes.lv_item_product_image);
        TextView productNameView = (TextView) view.findViewById(IdRes.lv_item_product_name);
        TextView productStatusView = (TextView) view.findViewById(IdRes.lv_item_product_status);
        TextView productPriceView = (TextView) view.findViewById(IdRes.lv_item_product_price);
        TextView productMarketPriceView = (TextView) view.findViewById(IdRes.lv_item_product_market_price);
        ImageButton subProductView = (ImageButton) view.findViewById(IdRes.lv_item_product_sub);
        TextView productCountView = (TextView) view.findViewById(IdRes.lv_item_product_count);
        TextView productAttrView = (TextView) view.findViewById(IdRes.lv_item_product_attr);
        TextView productLabelView = (TextView) view.findViewById(IdRes.mbusiness_product_label);
        TextView tvLimitBuy = (TextView) view.findViewById(IdRes.tv_limit_buy);
        ImageButton addProductView = (ImageButton) view.findViewById(IdRes.lv_item_product_add);

        // The limit text shows only when a positive limit is set; otherwise it is cleared.
        if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            tvLimitBuy.setText(String.format(context.getString(StringRes.mbusiness_limit_buy), product.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(tvLimitBuy, product.getUnit());
        } else {
            tvLimitBuy.setText("");
        }

        //设置图片和标题
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, product.getImageUrl(), 86, 86))
                .crop(true).loadingResource(DrawableRes2.mcommon_default_product_image)
                .into(productImage);
        productNameView.setText(product.getTitle());
        productAttrView.setText(product.getAttrContent());

        // 是否批发，设置底部价格
        if (product.isWholesaleEnable()) {
            // Wholesale products show the tier price for the current count, as plain formatted
            // text without the points-shop price span.
            long wholesalePrice = WholesalePriceUtils.getWholesalePrice(
                    product.getWholesalePricesData(), product.getCustomAttrKey(), product.getCount());
            productPriceView.setText(String.format(context.getString(StringRes.mbusiness_price), PriceSpanUtils.fenToYuanDecimal(wholesalePrice)));
        } else {
            productPriceView.setText(String.format(context.getString(StringRes.mbusiness_price), PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            PriceSpanUtils.setPriceText(productPriceView, product.isIntegralShopFlag(),
                    product.getIntegralShopAmount(), product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice());
        }

        //设置文字描述
        productStatusView.setTextColor(context.getResources().getColor(ColorRes.grey_font));
        if (product.isValid()) {
            productCountView.setText(String.valueOf(product.getCount()));
            // With stock control on (value 1), zero stock marks the product sold out before any
            // wholesale check.
            if (product.getStockControl() == 1 && product.getStock() == 0) {
                productStatusView.setText(StringRes.mbusiness_product_sell_out);
            } else if (product.isWholesaleEnable()) {
                // Below the first tier's start count the row shows how many are needed to begin
                // wholesale; at or above it the status line is hidden.
                int startWholesaleCount = findWholesaleMinCount(product.getWholesalePricesData().getWholesalePrices(), product.getCustomAttrKey());
                if (product.getCount() < startWholesaleCount) {
                    productStatusView.setText(String.format(context.getString(StringRes.mbusiness_wholesale_start_count), startWholesaleCount));
                    productStatusView.setVisibility(View.VISIBLE);
                } else {
                    productStatusView.setVisibility(View.GONE);
                }
            } else {
                productStatusView.setVisibility(View.GONE);
            }
        } else {
            productCountView.setText(String.valueOf(product.getCount()));
            productStatusView.setText(StringRes.mbusiness_product_invalid);
        }

        productMarketPriceView.setPaintFlags(productMarketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        productMarketPriceView.setText(String.format(context.getString(StringRes.mbusiness_market_price), PriceSpanUtils.fenToYuanDecimal(product.getOriginalPrice())));
        PriceSpanUtils.setPlainPriceText(productMarketPriceView);
        productMarketPriceView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(product.getLabel())) {
            productLabelView.setVisibility(View.GONE);
        } else {
            productLabelView.setVisibility(View.VISIBLE);
            productLabelView.setText(product.getLabel());

            // Labels are matched against localized strings to pick a background color; a label
            // that matches none keeps its layout default.
            if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.mbusiness_label_bargain_ing))) {
                productLabelView.setBackgroundColor(context.getResources().getColor(ColorRes.crimson));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.mbusiness_label_preferential))) {
                productLabelView.setBackgroundColor(context.getResources().getColor(ColorRes.label_red));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.mbusiness_label_new))) {
                productLabelView.setBackgroundColor(context.getResources().getColor(ColorRes.red_F20));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.mbusiness_label_full_reduce_ing))) {
                productLabelView.setBackgroundColor(context.getResources().getColor(ColorRes.orange));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.mbusiness_label_free_cards))) {
                productLabelView.setBackgroundColor(context.getResources().getColor(ColorRes.orange_009));
            }
        }

        // 操作处理
        productBox.setTag(product);
        subProductView.setTag(product);
        addProductView.setTag(product);
        // The listener is detached first so restoring the stored state does not count as a user
        // change and save the product again.
        productBox.setOnCheckedChangeListener(null);
        productBox.setChecked(product.isChecked());
        if (product.isChecked()) {
            productBox.setButtonDrawable(checkedDrawable);
        } else {
            productBox.setButtonDrawable(DrawableRes2.unchecked_drawable);
        }
        productBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                product.setChecked(isChecked);
                saveProduct(product);
            }
        });
        // The stepper follows the deliverable rows' rules: minus stops at the minimum with the
        // rule toast, plus is refused off the step, above 9999, the stock or the purchase limit.
        View.OnClickListener stepListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!product.isValid()) return;
                // Zero or negative minimum and step values are treated as 1, which also keeps the
                // modulo below from dividing by zero.
                int minBuyNumber = Math.max(product.getMinBuyNumber(), 1);
                int addNumber = Math.max(product.getAddNumber(), 1);
                String ruleText = String.format(context.getString(StringRes.Jb), minBuyNumber, addNumber);
                int count;
                if (v.getId() == IdRes.lv_item_product_sub) {
                    // Minus never goes below the minimum: with minimum 2 and step 3, count 5
                    // becomes 2; pressing again shows the rule toast and stays at 2, and that
                    // count is still saved.
                    count = product.getCount() - addNumber;
                    if (count < minBuyNumber) {
                        MessageUtil.showToastText(context, ruleText);
                        count = minBuyNumber;
                    }
                } else {
                    count = product.getCount() + addNumber;
                    // Plus accepts only counts on the step grid from the minimum: with minimum 2
                    // and step 3, 5 becomes 8 because 8 minus 2 is a multiple of 3, while a count
                    // of 4 would go to 7 and be refused.
                    if (count < minBuyNumber || (count - minBuyNumber) % addNumber != 0) {
                        MessageUtil.showToastText(context, ruleText);
                        return;
                    } else if (count > 9999) {
                        MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, context.getString(StringRes.i7), product.getUnit()));
                        return;
                    } else if (product.getStockControl() == 1 && count > product.getStock()) {
                        MessageUtil.showToastRes(context, StringRes.W);
                        return;
                    } else if (product.isLimitBuy() && product.getLimitBuyNumber() > 0 && count > product.getLimitBuyNumber()) {
                        MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context,
                                String.format(context.getString(StringRes.pd), product.getLimitBuyNumber()), product.getUnit()));
                        return;
                    }
                }
                // Reached after a valid plus or after any minus, clamped or not; the refreshed
                // cards then recompute totals from the new count.
                product.setCount(count);
                saveProduct(product);
            }
        };
        subProductView.setOnClickListener(stepListener);
        addProductView.setOnClickListener(stepListener);

        // Image and title both open the product detail by id; CLEAR_TOP brings an existing detail
        // screen forward instead of stacking another, and invalid products get a toast instead.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product.isValid()) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    MessageUtil.showToastRes(context, StringRes.mbusiness_product_invalid_tip);
                }
            }
        };

        productImage.setOnClickListener(listener);
        productNameView.setOnClickListener(listener);

        return view;
    }

    /** Keeps a changed row in the device cart, redraws the cards' totals and tells the cart. */
    private void saveProduct(ProductData product) {
        CartStorage.getInstance(context).save(product);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCartChanged();
        }
    }

    // find the product min number for start wholesale count
    private int findWholesaleMinCount(Map<String, List<Product.WholesalePrices>> wholesalePricesMap, String attr) {
        List<Product.WholesalePrices> wholesalePricesList;
        // An empty attribute key or one missing from the map falls back to the list under
        // "default".
        if (TextUtils.isEmpty(attr) || !wholesalePricesMap.containsKey(attr)) {
            wholesalePricesList = wholesalePricesMap.get("default");
        } else {
            wholesalePricesList = wholesalePricesMap.get(attr);
        }
        // The first entry's start count is taken as the minimum; with no price list found, 1 is
        // used.
        if (wholesalePricesList != null && wholesalePricesList.size() > 0) {
            return wholesalePricesList.get(0).getStartWholesaleCount();
        } else {
            return 1;
        }
    }
}
