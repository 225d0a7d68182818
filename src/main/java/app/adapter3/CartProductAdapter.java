/*
 * Shows a shopping cart as a RecyclerView. Products are grouped by shop and by special offer, with
 * a checkout control on each group. splitDeliveryProducts divides the caller's product list into
 * deliverable and non-deliverable products; the rebuild methods then group each list by mall id
 * plus freight id into MallGroup rows, each holding OfferGroups keyed by special offer id. Rows
 * are laid out as one per deliverable group, then one row holding a nested list of the
 * non-deliverable groups, then an optional recommendation row. Every check, quantity or select-all
 * change follows the same sequence: save the product, write it back into the product list,
 * recompute its offer total, redraw everything and notify the CartChangeListener. Callers must
 * call refresh after changing the product list so the groups are rebuilt.
 */
package app.adapter3;

import app.api3.MallApi;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.AppLog;
import app.util.DialogHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.Gift.GiftProduct;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.CartFragmentDataManager;
import com.ixdelin.mobile.module.business.utils.CartStorage;
import com.ixdelin.mobile.module.business.utils.PeriodUtils;
import com.ixdelin.mobile.module.business.utils.ProductAreaBinder;
import com.ixdelin.mobile.module.business.utils.PromotionCalculator;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the cart rows. It also acts as the click listener for the minus and plus buttons of
 * every product row; those buttons carry their ProductData in the view tag.
 */
public class CartProductAdapter extends RecyclerView.Adapter<CartProductAdapter.ProductCartViewHolder> implements View.OnClickListener {

    /**
     * A single checked-state drawable shared by every checked checkbox. It is mutated in the
     * constructor so that its tint does not spread to other users of the same drawable resource.
     */
    private Drawable checkedDrawable;
    private ProductSelectListener productSelectListener;
    /**
     * The caller's list, kept without a copy. replaceProduct writes updated products back into it,
     * so the caller sees the same objects.
     */
    private ArrayList<ProductData> products;
    /**
     * Rebuilt by calculateGroupTotals for one mall group at a time and sent by the normal checkout
     * bar.
     */
    private ArrayList<ProductData> checkedProducts;
    /**
     * The integral-shop counterpart of checkedProducts, sent by the integral checkout bar.
     */
    private ArrayList<ProductData> checkedIntegralProducts;

    /**
     * Deliverable groups in first-seen order. Adapter position i below mallGroups.size() binds
     * mallGroups.get(i).
     */
    private ArrayList<MallGroup> mallGroups;
    private CartChangeListener cartChangeListener;

    /**
     * Together with the four totals below, scratch state written by calculateGroupTotals and read
     * by bindCheckoutBar; the values describe only the most recently computed group.
     */
    private int checkedCount;
    private long checkedTotal;
    private int integralCount;
    private long integralTotal;
    private long integralAmountTotal;

    Context context;
    private ProductArea productArea;
    private ProductAreaBinder bannerHelper;

    /**
     * Looked up by product id in onBindViewHolder; a hit adds that view instead of binding a new
     * one.
     */
    private HashMap<String, View> productViewCache;

    /**
     * Same lookup as productViewCache, keyed by the gift product id as a string.
     */
    private HashMap<String, View> giftViewCache;

    /**
     * Filled by splitDeliveryProducts and grouped into mallGroups.
     */
    private List<ProductData> deliverableProducts;
    /**
     * Filled by splitDeliveryProducts only when splitDelivery is on, and grouped into
     * nonDeliveryGroups.
     */
    private List<ProductData> nonDeliverableProducts;

    /**
     * Groups shown through the nested MallProductAdapter in the type-3 row.
     */
    private List<MallGroup> nonDeliveryGroups;
    private PromotionCalculator promotionCalculator;
    private boolean hideDividers = false;
    /**
     * When false, every product counts as deliverable and the non-deliverable list stays empty.
     */
    private boolean splitDelivery;

    /**
     * productDatas must not be null, because its size is logged right away. The groups must be
     * built here, since getItemCount and getItemViewType read mallGroups.
     */
    public CartProductAdapter(Context context, ArrayList<ProductData> productDatas, CartChangeListener cartChangeListener) {
        productViewCache = new HashMap<>();
        giftViewCache = new HashMap<>();
        deliverableProducts = new ArrayList<>();
        this.context = context;
        promotionCalculator = new PromotionCalculator(context);
        hideDividers = context.getResources().getBoolean(BoolRes.F);
        splitDelivery = context.getResources().getBoolean(BoolRes.g);
        AppLog.log("productDatas-->" + productDatas.size());
        products = productDatas;
        nonDeliverableProducts = new ArrayList<>();
        // Must run first: it fills the two lists that the two rebuild calls read.
        splitDeliveryProducts();
        rebuildDeliveryGroups();
        rebuildGroups(nonDeliverableProducts);
        this.cartChangeListener = cartChangeListener;
        checkedDrawable = context.getResources().getDrawable(DrawableRes2.F);
        // Without mutate, the color filter would be applied to the drawable's shared state.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(context.getResources().getColor(ColorRes.L), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Resets all five totals and both checked lists, then adds every checked product to the
     * integral or the normal side. Example: a checked normal line with price 500 and count 2, plus
     * a checked integral line with price 100, amount 50 and count 3, gives checkedCount 2,
     * checkedTotal 1000, integralCount 3, integralTotal 300 and integralAmountTotal 150, and the
     * method returns true. It returns true only when both kinds are checked, which makes the
     * caller show the two-bar checkout sheet.
     */
    private boolean calculateGroupTotals(MallGroup mallGroup) {
        checkedCount = 0;
        checkedTotal = 0;
        integralCount = 0;
        integralTotal = 0;
        integralAmountTotal = 0;
        checkedProducts = new ArrayList<>();
        checkedIntegralProducts = new ArrayList<>();
        boolean normal = false, integral = false;
        for (OfferGroup offerGroup : mallGroup.offers)
            for (ProductData productData : offerGroup.products)
                if (productData.isChecked()) {
                    if (productData.isIntegralShopFlag()) {
                        checkedIntegralProducts.add(productData);
                        integralCount += productData.getCount();
                        integralTotal += productData.getIntegralShopPrice() * productData.getCount();
                        integralAmountTotal += productData.getIntegralShopAmount() * productData.getCount();
                        integral = true;
                    }
                    else {
                        checkedProducts.add(productData);
                        checkedCount += productData.getCount();
                        // Uses getPrice directly, whereas onBindViewHolder uses the wholesale tier
                        // price for wholesale-enabled products.
                        checkedTotal += productData.getPrice() * productData.getCount();
                        normal = true;
                    }
                }

        return integral && normal;
    }

    /**
     * Counts every product line in the group, checked or not, for the select-all comparison in
     * onBindViewHolder.
     */
    private int countProducts(MallGroup mallGroup) {
        int count = 0;
        for (OfferGroup offerGroup : mallGroup.offers) {
            count += offerGroup.products.size();
        }
        return count;
    }

    /**
     * The key passed in is the mall id and freight id concatenated. It returns null when there are
     * no groups yet or nothing matches, and rebuildDeliveryGroups treats null as a cue to create a
     * group.
     */
    private MallGroup findMallGroup(String mallId) {
        if (mallGroups != null && !mallGroups.isEmpty()) {
            for (MallGroup mallGroup : mallGroups) {
                if ((mallGroup.mallId + mallGroup.freightId).equals(mallId)) {
                    return mallGroup;
                }
            }
        }
        return null;
    }

    /**
     * A product with a null special offer id is matched against "", the same substitute that
     * createOfferGroup stores.
     */
    private OfferGroup findOfferInGroup(MallGroup mallGroup, ProductData productData) {
        for (OfferGroup offerGroup : mallGroup.offers) {
            if (offerGroup.offerId.equals(productData.getSpecialOfferId() == null ? "" : productData.getSpecialOfferId())) {
                return offerGroup;
            }
        }
        return null;
    }

    /**
     * Searches only mallGroups, in order, and returns the first offer group whose id matches. The
     * result goes straight to recalcOfferTotal.
     */
    private OfferGroup findOfferOfProduct(ProductData productData) {
        for (MallGroup mallGroup : mallGroups) {
            for (OfferGroup offerGroup : mallGroup.offers) {
                if (offerGroup.offerId.equals(productData.getSpecialOfferId() == null ? "" : productData.getSpecialOfferId())) {
                    return offerGroup;
                }
            }
        }
        return null;
    }

    /**
     * Starts a new offer group holding just this product. Promotions are looked up with the
     * product's raw special offer id, and offerTotal is computed at once so the promotion rows
     * have a value on first bind.
     */
    private OfferGroup createOfferGroup(ProductData productData) {
        OfferGroup offerGroup = new OfferGroup();
        offerGroup.offerId = productData.getSpecialOfferId();
        if (offerGroup.offerId == null) {
            offerGroup.offerId = "";
        }
        offerGroup.products = new ArrayList<>();
        offerGroup.products.add(productData);
        offerGroup.promotions = CartFragmentDataManager.getInstance(context).getPromotionList(productData.getSpecialOfferId());
        recalcOfferTotal(offerGroup);
        return offerGroup;
    }

    /**
     * Applies the quantity rules in a fixed order. The first rule that fails shows a toast and
     * returns, leaving the count unchanged. Minimum and step are raised to 1 when unset or lower.
     * Example with minimum 2 and step 3: 8 passes because (8-2)%3 is 0; 7 fails because the
     * remainder is 2; 1 fails for being below the minimum.
     */
    final void changeProductCount(ProductData productData, int count) {
        int minBuyNumber = productData.getMinBuyNumber();
        int addNumber = productData.getAddNumber();
        if (minBuyNumber < 1) {
            minBuyNumber = 1;
        }
        if (addNumber < 1) {
            addNumber = 1;
        }
        int n = ((count - minBuyNumber) % addNumber);
        if (count < minBuyNumber || n != 0) {
            String format = String.format(context.getString(StringRes.Jb), minBuyNumber, addNumber);
            MessageUtil.showToastText(context, format);
            return;
        } else if (count > 9999) {
            String text = context.getString(StringRes.i7);
            text = PriceSpanUtils.replaceUnitPlaceholder(context, text, productData.getUnit());
            MessageUtil.showToastText(context, text);
            return;
        } else if (productData.getStockControl() == 1 && count > productData.getStock()) {
            MessageUtil.showToastRes(context, StringRes.W);
            return;
        } else if (productData.isLimitBuy() && productData.getLimitBuyNumber() > 0 && count > productData.getLimitBuyNumber()) {
            String text = String.format(context.getString(StringRes.pd), productData.getLimitBuyNumber());
            text = PriceSpanUtils.replaceUnitPlaceholder(context, text, productData.getUnit());
            MessageUtil.showToastText(context, text);
            return;
        }
        // Once the count is accepted, the usual sequence runs: persist, write back into products,
        // recompute the offer total, redraw and notify.
        productData.setCount(count);
        CartStorage.getInstance(context).save(productData);
        replaceProduct(productData);
        recalcOfferTotal(findOfferOfProduct(productData));
        notifyDataSetChanged();
        if (cartChangeListener != null)
            cartChangeListener.onCartChanged();
    }

    /**
     * Picks the tier list for the selected attribute key when it is non-empty and present in the
     * map; otherwise it uses the "default" entry. It returns the first tier's start count, or 1
     * when there are no tiers.
     */
    private int getWholesaleStartCount(Map<String, List<Product.WholesalePrices>> wholesalePricesMap, String selectedAttr) {
        List<Product.WholesalePrices> wholesalePrices;
        if (!TextUtils.isEmpty(selectedAttr) && wholesalePricesMap.containsKey(selectedAttr)) {
            wholesalePrices = wholesalePricesMap.get(selectedAttr);
        } else {
            wholesalePrices = wholesalePricesMap.get("default");
        }
        if (wholesalePrices != null && wholesalePrices.size() > 0) {
            return wholesalePrices.get(0).getStartWholesaleCount();
        }
        return 1;
    }

    /**
     * Fills a product row, inflating a new layout when oldView is null, and wires its checkbox,
     * minus, plus, quantity, detail and long-press handlers. onBindViewHolder calls it for each
     * product it does not find in productViewCache.
     */
    private View bindProductView(final ProductData product, View oldView) {
        if (oldView == null) {
            oldView = LayoutInflater.from(context).inflate(ResourceIds.cart_city_product_item, null);
        }
        CheckBox checkBox = (CheckBox) oldView.findViewById(IdRes.u2);
        ImageView ivImage = (ImageView) oldView.findViewById(IdRes.qe);
        TextView tvName = (TextView) oldView.findViewById(IdRes.Me);
        TextView tvStock = (TextView) oldView.findViewById(IdRes.Le);
        TextView tvPrice = (TextView) oldView.findViewById(IdRes.De);
        TextView tvOriginPrice = (TextView) oldView.findViewById(IdRes.Be);
        ImageButton ibtMinus = (ImageButton) oldView.findViewById(IdRes.ia);
        TextView tvCount = (TextView) oldView.findViewById(IdRes.Wd);
        TextView tvAttr = (TextView) oldView.findViewById(IdRes.Pd);
        TextView tvLabel = (TextView) oldView.findViewById(IdRes.ve);
        TextView limitBuyNumberTv = (TextView) oldView.findViewById(IdRes.ye);
        ImageButton ibtPlus = (ImageButton) oldView.findViewById(IdRes.r);
        // The limit text is cleared rather than hidden when there is no positive limit.
        if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            limitBuyNumberTv.setText(String.format(context.getString(StringRes.Q5), product.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(limitBuyNumberTv, product.getUnit());
        } else {
            limitBuyNumberTv.setText("");
        }
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, product.getImageUrl(),
                86, 86)).crop(true).loadingResource(DrawableRes2.c).into(ivImage);
        tvName.setText(product.getTitle());
        tvAttr.setText(product.getAttrContent());
        // A wholesale-enabled product shows the tier price for its current count. Any other
        // product first shows the plain price, then setPriceText reformats it with the integral
        // amount and integral price when the product is an integral-shop item.
        if (product.isWholesaleEnable()) {
            long wholesalePrice = WholesalePriceUtils.getWholesalePrice(
                    product.getWholesalePricesData(), product.getCustomAttrKey(), product.getCount());
            tvPrice.setText(String.format(context.getString(StringRes.Nb), PriceSpanUtils.fenToYuanDecimal(wholesalePrice)));
        } else {
            tvPrice.setText(String.format(context.getString(StringRes.Nb), PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            PriceSpanUtils.setPriceText(tvPrice, product.isIntegralShopFlag(), product.getIntegralShopAmount(),
                    product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice());
        }
        tvStock.setTextColor(context.getResources().getColor(ColorRes.E));
        // For a valid product, a stock-controlled item with zero stock shows the out-of-stock
        // text. A wholesale item whose count is below the first tier's start count shows that
        // start count. In all other cases the stock line is hidden. An invalid product always
        // shows the invalid text.
        if (product.isValid()) {
            tvCount.setText(String.valueOf(product.getCount()));
            if (product.getStockControl() == 1 && product.getStock() == 0) {
                tvStock.setText(StringRes.Kb);
            } else {
                if (product.isWholesaleEnable()) { // 是否启用批发价
                    int startCount = getWholesaleStartCount(product.getWholesalePricesData().getWholesalePrices(), product.getCustomAttrKey());
                    if (product.getCount() < startCount) {
                        tvStock.setText(String.format(context.getString(StringRes.Mc), startCount));
                        tvStock.setVisibility(View.VISIBLE);
                    } else {
                        tvStock.setVisibility(View.GONE);
                    }
                } else {
                    tvStock.setVisibility(View.GONE);
                }
            }
        } else {
            tvCount.setText(String.valueOf(product.getCount()));
            tvStock.setText(StringRes.Y);
        }

        // Always hide original price
        tvOriginPrice.setPaintFlags(tvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginPrice.setText(String.format(context.getString(StringRes.p2), PriceSpanUtils.fenToYuanDecimal(product.getOriginalPrice())));
        PriceSpanUtils.setPlainPriceText(tvOriginPrice);
        tvOriginPrice.setVisibility(View.GONE);

        // A label matching none of the five strings below keeps the layout's default background.
        if (TextUtils.isEmpty(product.getLabel())) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(product.getLabel());
            if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.Qb))) {
                tvLabel.setBackgroundColor(context.getResources().getColor(ColorRes.i));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.Rb))) {
                tvLabel.setBackgroundColor(context.getResources().getColor(ColorRes.F));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.Sb))) {
                tvLabel.setBackgroundColor(context.getResources().getColor(ColorRes.D));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.Tb))) {
                tvLabel.setBackgroundColor(context.getResources().getColor(ColorRes.G));
            } else if (TextUtils.equals(product.getLabel(), context.getResources().getString(StringRes.Mb))) {
                tvLabel.setBackgroundColor(context.getResources().getColor(ColorRes.u));
            }
        }

        // The tags let onClick and the checkbox listener find which product a shared listener
        // belongs to.
        checkBox.setTag(product);
        ibtMinus.setTag(product);
        ibtPlus.setTag(product);
        // The listener is removed before setChecked, so restoring the state during binding does
        // not trigger a save, a recalculation and a redraw.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(product.isChecked());
        if (product.isChecked()) {
            checkBox.setButtonDrawable(checkedDrawable);
        } else {
            checkBox.setButtonDrawable(DrawableRes2.E);

        }
        // Each user toggle follows the same sequence as changeProductCount: persist, write back,
        // recompute this product's offer total, redraw and notify.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                product.setChecked(isChecked);
                if (isChecked) {
                    checkBox.setButtonDrawable(checkedDrawable);
                } else {
                    checkBox.setButtonDrawable(DrawableRes2.E);
                }
                CartStorage.getInstance(context).save(product);
                replaceProduct(product);
                OfferGroup offerGroup = findOfferOfProduct(product);
                recalcOfferTotal(offerGroup);
                notifyDataSetChanged();
                if (cartChangeListener != null) {
                    cartChangeListener.onCartChanged();
                }
            }
        });
        ibtMinus.setOnClickListener(this);
        ibtPlus.setOnClickListener(this);
        // Opens the detail screen only for valid products, passing the product id with CLEAR_TOP;
        // invalid products only show a toast.
        View.OnClickListener navigateToDetails = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.isValid()) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    MessageUtil.showToastRes(context, StringRes.rb);
                }

            }
        };
        ivImage.setOnClickListener(navigateToDetails);
        tvName.setOnClickListener(navigateToDetails);
        // Returns true even when no listener is set, so a long press is always consumed.
        oldView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (productSelectListener != null) {
                    productSelectListener.onProductLongClick(product);
                }
                return true;
            }
        });
        // Tapping the count opens a number dialog, whose result goes through changeProductCount.
        tvCount.setOnClickListener(new QuantityClickListener(product));
        return oldView;
    }

    /**
     * Holds the product for the number dialog, so a typed quantity passes the same validation as
     * the plus button.
     */
    class QuantityClickListener implements View.OnClickListener {
        private final ProductData product;

        QuantityClickListener(ProductData product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            DialogHelper.showNumberDialog(context, product.getCount(), new QuantityCallback());
        }

        class QuantityCallback implements DialogHelper.NumberConfirmListener {

            @Override
            public void onNumberConfirmed(int count) {
                changeProductCount(product, count);
            }
        }
    }

    /**
     * Fills one bar of the mixed checkout sheet. normal selects the normal totals and list; false
     * selects the integral ones. The fields must have been computed by calculateGroupTotals for
     * this same group. The click listeners read checkedProducts and checkedIntegralProducts when
     * tapped, so they send whatever the last calculation stored.
     */
    private void bindCheckoutBar(final MallGroup group, View root, boolean normal) {
        TextView tvTitle = (TextView) root.findViewById(IdRes.xj);
        TextView tvCount = (TextView) root.findViewById(IdRes.P2);
        TextView tvTotal = (TextView) root.findViewById(IdRes.Ld);
        Button btCheckout = (Button) root.findViewById(IdRes.J0);
        if (normal) {
            tvTitle.setText(StringRes.b6);
            tvCount.setText(String.format(context.getString(StringRes.Z5), checkedCount));
            tvTotal.setText(String.format(context.getString(StringRes.l1), PriceSpanUtils.fenToYuanDecimal(checkedTotal)));
            PriceSpanUtils.setPlainPriceText(tvTotal);
            btCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    intent.putExtra("mall_id", group.mallId);
                    intent.putExtra("freight_id", group.freightId);
                    intent.putExtra("intent_key_product_data_list", checkedProducts);
                    context.startActivity(intent);

                }
            });
        } else {
            tvTitle.setText(StringRes.a6);
            tvCount.setText(String.format(context.getString(StringRes.Z5), integralCount));
            tvTotal.setText(String.format(context.getString(StringRes.l1), PriceSpanUtils.fenToYuanDecimal(integralTotal)));
            // The integral amount total is narrowed to int for the price formatter.
            PriceSpanUtils.setPriceText(tvTotal, true, (int) integralAmountTotal, integralTotal);
            btCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    intent.putExtra("mall_id", group.mallId);
                    intent.putExtra("freight_id", group.freightId);
                    intent.putExtra("intent_key_product_data_list", checkedIntegralProducts);
                    context.startActivity(intent);

                }
            });
        }
    }

    /**
     * Shows a bottom sheet with two checkout bars, normal then integral, so that each kind of item
     * is ordered separately. It is only reached when calculateGroupTotals has found both kinds
     * checked.
     */
    private void checkout(final MallGroup mallGroup) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);

        View view = LayoutInflater.from(context).inflate(ResourceIds.resourceUpperR0, null);
        View root = view.findViewById(IdRes.Ia);
        bindCheckoutBar(mallGroup, root, true);
        root = view.findViewById(IdRes.h6);
        bindCheckoutBar(mallGroup, root, false);

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mallGroups.size())
            return 3;
        else if (productArea != null && position == mallGroups.size() + 1)
            return 2;
        return 1;
    }

    @Override
    public CartProductAdapter.ProductCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 3, that is type 2, gets the recommendation layout.
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            view = inflater.inflate(ResourceIds.cart_shop_item, parent, false);
        } else if (viewType == 3) {
            view = inflater.inflate(ResourceIds.cart_invalid_item, parent, false);
        } else {
            view = inflater.inflate(ResourceIds.cart_recommend_item, parent, false);
        }
        return new ProductCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductCartViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            final MallGroup mallGroup = mallGroups.get(position);
            holder.mallNameView.setText(mallGroup.mallTitle);
            // Without mall scope, the row shows the same text formatted with 0.
            if(mallGroup.hasMallScope){
                holder.mallTotalView.setText(String.format(context.getString(StringRes.c4),PriceSpanUtils.fenToYuanDecimal(mallGroup.beginMoney)));
            }else {
                holder.mallTotalView.setText(String.format(context.getString(StringRes.c4),(float)0));
            }

            PriceSpanUtils.replaceYenWithUnit(holder.mallTotalView);
            // count is the number of checked lines, not the sum of their quantities.
            int count = 0;
            int realTotal = 0;
            boolean integral = false;
            int integralAmount = 0;
            long additionalFeeCount = 0;
            for (OfferGroup offerGroup : mallGroup.offers) {
                for (ProductData productData : offerGroup.products) {
                    if (productData.isChecked()) {
                        count++;
                        // Extra fees are summed across checked lines for the fee bar at the bottom
                        // of the row.
                        additionalFeeCount += productData.getAdditionalFee() * productData.getCount();
                        long amount = productData.getPrice();
                        // An integral item is priced by its integral price, and its integral
                        // amount is tallied apart.
                        if (productData.isIntegralShopFlag()) {
                            amount = productData.getIntegralShopPrice();
                            integralAmount += productData.getIntegralShopAmount() * productData.getCount();
                            integral = true;
                        }
                        // A wholesale line adds the tier price times the count and no extra fee.
                        // Any other line adds the price plus the fee, times the count. Example:
                        // price 1000, fee 200 and count 2 add 2400; a wholesale tier price of 800
                        // with count 2 adds 1600.
                        if (productData.isWholesaleEnable()) {
                            realTotal += WholesalePriceUtils.getWholesalePrice(productData.getWholesalePricesData(), productData.getCustomAttrKey(), productData.getCount()) * productData.getCount();
                        } else {
                            realTotal += (amount + productData.getAdditionalFee()) * productData.getCount();
                        }
                    }
                }
            }
            // The shown total is realTotal minus the promotion discounts. sumPreferential also
            // refreshes each offer total before summing.
            holder.totalPriceView.setText(String.format(context.getString(StringRes.Nb), PriceSpanUtils.fenToYuanDecimal(realTotal - sumPreferential(mallGroup))));
            PriceSpanUtils.setPriceText(holder.totalPriceView, integral, integralAmount, realTotal - sumPreferential(mallGroup));
            final boolean unchecked = count == 0;
            boolean free = false;
            int differ = 0;
            // Checkout is allowed when the total reaches the mall's threshold, or when any
            // integral item is checked. differ is the shortfall; for example, a threshold of 5000
            // and a total of 3200 give 1800. A group without mall scope keeps free false, so it
            // always takes the shortfall branch with differ 0.
            if(mallGroup.hasMallScope) {
                free = realTotal >= mallGroup.beginMoney || integral;
                differ = mallGroup.beginMoney - realTotal;
            }else {
                free = false;
            }
            final boolean finalFree = free;
            final int finalDiffer = differ;
            // The checks run in order: nothing checked, then threshold reached, then the shortfall
            // message.
            holder.checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unchecked) {
                        MessageUtil.showToastRes(context, StringRes.b4);
                    } else if (finalFree) {
                        // Login comes first; the purchase limit check and checkout only happen on
                        // a later tap once logged in.
                        if (AccountManager.getInstance().needLogin(context)) {
                            LoginNavigator.loginWithVisitorCheck(context);
                        }
                        else if (!checkLimitBuy(mallGroup))
                            ;   // checkLimitBuy内已处理提示
                        else if (calculateGroupTotals(mallGroup))
                            checkout(mallGroup);    // 积分商品和普通商品混合，弹框
                        else {
                            List<GiftProduct> gifts = new ArrayList<>();    // 合并所有的赠品
                            // Any checked, valid wholesale line below its starting tier count
                            // stops the whole checkout with a toast. Each offer's gifts are
                            // collected only after its products pass this check.
                            for (OfferGroup offerGroup : mallGroup.offers) {
                                for (ProductData productData : offerGroup.products) {
                                    if (productData.isValid() && productData.isChecked() && productData.isWholesaleEnable()) {
                                        int wholesaleStartCount = WholesalePriceUtils.getStartCount(productData.getWholesalePricesData(), productData.getCustomAttrKey());
                                        if (productData.getCount() < wholesaleStartCount) {
                                            MessageUtil.showToastText(context, String.format(context.getString(StringRes.gd), productData.getTitle()));
                                            return;
                                        }
                                    }
                                }
                                if (offerGroup.gifts != null)
                                    gifts.addAll(offerGroup.gifts);
                            }
                            // This path passes the mall id, freight id and merged gifts, but not
                            // the checked product list that the checkout bars send.
                            Intent intent = new Intent(context, OrderConfirmActivity.class);
                            intent.putExtra("mall_id", mallGroup.mallId);
                            intent.putExtra("freight_id", mallGroup.freightId);
                            intent.putExtra("gift_date", (ArrayList) gifts);
                            context.startActivity(intent);
                        }
                    } else {
                        String message = String.format(context.getString(StringRes.a4), PriceSpanUtils.fenToYuanDecimal(finalDiffer));
                        // 替换货币符号
                        if(message.contains("¥")){
                            message = message.replace("¥",context.getResources().getString(StringRes.p8));
                        }else {
                            message = message.replace("￥",context.getResources().getString(StringRes.p8));
                        }
                        MessageUtil.showToastText(context, message);
                    }
                }
            });
            // Select-all is shown checked only when every line in the group is checked. Groups are
            // never empty, because each is created with one product.
            boolean allChecked = (count == countProducts(mallGroup));
            // Removed before setChecked for the same reason as in bindProductView.
            holder.selectAllBox.setOnCheckedChangeListener(null);
            holder.selectAllBox.setChecked(allChecked);
            if (allChecked) {
                holder.selectAllBox.setButtonDrawable(checkedDrawable);
            } else {
                holder.selectAllBox.setButtonDrawable(DrawableRes2.E);
            }
            // Toggling select-all applies the state to every product in the group, persisting and
            // writing back each one. It recomputes each offer total, then redraws once.
            holder.selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        holder.selectAllBox.setButtonDrawable(checkedDrawable);
                    } else {
                        holder.selectAllBox.setButtonDrawable(DrawableRes2.E);
                    }
                    for (OfferGroup offerGroup : mallGroup.offers) {
                        for (ProductData productData : offerGroup.products) {
                            productData.setChecked(isChecked);
                            CartStorage.getInstance(context).save(productData);
                            replaceProduct(productData);
                        }
                        recalcOfferTotal(offerGroup);
                    }
                    notifyDataSetChanged();
                    if (cartChangeListener != null) {
                        cartChangeListener.onCartChanged();
                    }
                }
            });
            holder.mallNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra("id", mallGroup.mallId);
                    context.startActivity(intent);
                }
            });
            if (hideDividers) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Holders are recycled, so the container is emptied and rebuilt on every bind.
            holder.productContainer.removeAllViews();
            int offerIndex = 0;
            // A divider goes before every offer after the first, and one more after the last when
            // there are two or more. Example: three offers get dividers before the second, before
            // the third and after the third.
            for (OfferGroup offerGroup : mallGroup.offers) {
                if (offerIndex > 0) {
                    holder.productContainer.addView(promotionCalculator.createDivider());
                }
                // Only offers with a real offer id get promotion rows. The mall id is copied onto
                // the offer here so that the gift save handler can stamp it on the chosen gifts.
                if (!TextUtils.isEmpty(offerGroup.offerId)) {
                    offerGroup.mallId = mallGroup.mallId;
                    bindPromotions(holder, offerGroup);
                }
                for (ProductData productData : offerGroup.products) {
                    if (productViewCache.get(productData.getId()) != null) {
                        holder.productContainer.addView(productViewCache.get(productData.getId()));
                    } else {
                        View view = bindProductView(productData, null);
                        holder.productContainer.addView(view);
                    }
                }
                // Selected gifts are listed after the products of their offer.
                if (offerGroup.gifts != null && offerGroup.gifts.size() > 0) {
                    for (GiftProduct giftProduct : offerGroup.gifts) {
                        if (giftViewCache.get(String.valueOf(giftProduct.getId())) != null) {
                            holder.productContainer.addView(giftViewCache.get(String.valueOf(giftProduct.getId())));
                        } else {
                            View view = bindGiftView(giftProduct, null);
                            holder.productContainer.addView(view);
                        }
                    }
                }
                if (offerIndex > 0 && offerIndex == mallGroup.offers.size() - 1) {
                    holder.productContainer.addView(promotionCalculator.createDivider());
                }
                offerIndex++;
            }
            // The fee bar appears only when the checked lines carry a nonzero extra fee.
            if (additionalFeeCount == 0) {
                holder.giftSummaryBar.setVisibility(View.GONE);
            } else {
                holder.giftSummaryBar.setVisibility(View.VISIBLE);
                holder.giftLabel.setText(context.getString(StringRes.B5));
                holder.giftTotalView.setText(String.format(context.getString(StringRes.Nb), PriceSpanUtils.fenToYuanDecimal(additionalFeeCount)));
                PriceSpanUtils.setPlainPriceText(holder.giftTotalView);
            }
        } else if (type == 3) {
            // A new layout manager and nested adapter over nonDeliveryGroups are set on every
            // bind. The row stays in the list but is hidden when there are no such products.
            if (nonDeliverableProducts.size() != 0) {
                holder.root.setVisibility(View.VISIBLE);
                holder.root.setClickable(false);
                RecyclerView recyclerView = (RecyclerView) holder.root.findViewById(IdRes.Rf);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new MallProductAdapter(nonDeliveryGroups, context, cartChangeListener));
            } else
                holder.root.setVisibility(View.GONE);
        } else if (type == 2) {
            // The empty state shows only when both the deliverable and non-deliverable lists are
            // empty.
            if (mallGroups.size() == 0 && nonDeliverableProducts.size() == 0)
                holder.emptyView.setVisibility(View.VISIBLE);
            else
                holder.emptyView.setVisibility(View.GONE);
            // Created once with 5dp spacing and reused for later binds.
            if (bannerHelper == null) {
                bannerHelper = new ProductAreaBinder(AppConfig.dpToPx(context, 5));
            }
            bannerHelper.bind(holder.recommendView, productArea);
        }
    }

    /**
     * Sums the discount the PromotionCalculator gives each offer for its current total. Each offer
     * total is recomputed first, so the result never uses a stale total.
     */
    private int sumPreferential(MallGroup mallGroup){
        int total = 0;
        for (OfferGroup offerGroup : mallGroup.offers) {
            recalcOfferTotal(offerGroup);
            total += promotionCalculator.calculate(offerGroup.promotions, offerGroup.offerTotal)
                    .getPreferential();
        }
        return total;
    }

    /**
     * 创建该 offer 的优惠信息View
     */
    private void bindPromotions(ProductCartViewHolder holder, final OfferGroup offerGroup) {
        if (offerGroup.promotions == null || offerGroup.promotions.isEmpty()) {
            return;
        }

        Active promotionReduceType = null;
        Active promotionReducePriceType = null;
        Active promotionGiftType = null;
        // 已达到条件的促销类型，0 表示都未达到
        int reachedType = 0;
        boolean hasGift = false;
        for (Promotion promotion : offerGroup.promotions) {
            switch (promotion.getType()) {
                case 1:
                    if (promotionReduceType == null) {
                        promotionReduceType = new Active();
                        promotionReduceType.setType(1);
                        promotionReduceType.setId(offerGroup.offerId);
                        promotionReduceType.setLabel(context.getString(StringRes.r));
                        // The condition stores the offer total at creation time; showGiftDialog
                        // later reads it.
                        promotionReduceType.setCondition((int) offerGroup.offerTotal);
                    }
                    // A reached tier overwrites the title, and unreached tiers are joined only
                    // while nothing has been reached yet. Example: total 15000 with tiers
                    // 10000/1000 and 20000/3000 gives a title built from 100 and 10, and the
                    // second tier is skipped. Type 1 requires the preferential to be integer text,
                    // since parseInt throws otherwise.
                    if (offerGroup.offerTotal >= promotion.getConditionsAmount()) {
                        promotionReduceType.setTitle(String.format(context.getString(StringRes.S5),
                                promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                        promotionReduceType.setDoWhat(context.getString(StringRes.Y5));
                        reachedType = 1;
                    } else {
                        if (reachedType == 0) {
                            if (TextUtils.isEmpty(promotionReduceType.getTitle())) {
                                promotionReduceType.setTitle(String.format(context.getString(StringRes.n),
                                        promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                            } else {
                                promotionReduceType.setTitle(promotionReduceType.getTitle() + "，" + String.format(context.getString(StringRes.n),
                                        promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                            }
                            promotionReduceType.setDoWhat(context.getString(StringRes.W5));
                        }
                    }
                    break;
                case 2:
                    if (promotionReducePriceType == null) {
                        promotionReducePriceType = new Active();
                        promotionReducePriceType.setType(2);
                        promotionReducePriceType.setId(offerGroup.offerId);
                        promotionReducePriceType.setLabel(context.getString(StringRes.q));
                        promotionReducePriceType.setCondition((int) offerGroup.offerTotal);
                    }
                    // Same title rules as type 1, except that the preferential is passed to the
                    // formatter as text without parsing.
                    if (offerGroup.offerTotal >= promotion.getConditionsAmount()) {
                        promotionReducePriceType.setTitle(TextFormatUtils.formatDiscountWithStringArg(context, StringRes.R5,
                                promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                        promotionReducePriceType.setDoWhat(context.getString(StringRes.Y5));
                        reachedType = 2;
                    } else {
                        if (reachedType == 0) {
                            if (TextUtils.isEmpty(promotionReducePriceType.getTitle())) {
                                promotionReducePriceType.setTitle(TextFormatUtils.formatDiscountWithStringArg(context, StringRes.m,
                                        promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                            } else {
                                promotionReducePriceType.setTitle(promotionReducePriceType.getTitle() + "，" + TextFormatUtils.formatDiscountWithStringArg(context, StringRes.m,
                                        promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                            }
                            promotionReducePriceType.setDoWhat(context.getString(StringRes.W5));
                        }
                    }
                    break;
                case 4:
                    if (promotionGiftType == null) {
                        promotionGiftType = new Active();
                        promotionGiftType.setType(4);
                        promotionGiftType.setId(offerGroup.offerId);
                        promotionGiftType.setLabel(context.getString(StringRes.s));
                        promotionGiftType.setCondition((int) offerGroup.offerTotal);
                    }
                    // An empty offer total resets the gift row to its first tier text, clears the
                    // action text and drops any chosen gifts.
                    if (offerGroup.offerTotal == 0) {
                        if (TextUtils.isEmpty(promotionGiftType.getTitle())) {
                            promotionGiftType.setTitle(String.format(context.getString(StringRes.o),
                                    promotion.getConditionsAmount() / 100));
                        }
                        promotionGiftType.setDoWhat("");
                        if (offerGroup.gifts != null)
                            offerGroup.gifts.clear();
                    } else if ((int) offerGroup.offerTotal >= promotion.getConditionsAmount()) {
                        promotionGiftType.setTitle(String.format(context.getString(StringRes.U5),
                                promotion.getConditionsAmount() / 100));
                        promotionGiftType.setDoWhat(context.getString(StringRes.X5));
                        hasGift = true;
                    } else {
                        // The shortfall is (condition - total) / 100f. For example, a condition of
                        // 10000 and a total of 7550 give 24.5. Any ".00" in the formatted text is
                        // removed.
                        promotionGiftType.setTitle(String.format(context.getString(StringRes.V5),
                                promotion.getConditionsAmount() / 100, (promotion.getConditionsAmount() - (int) offerGroup.offerTotal) / 100f).replace(".00", ""));
                        if (!hasGift)
                            promotionGiftType.setDoWhat(context.getString(StringRes.W5));
                        if (offerGroup.gifts != null) {
                            // Drops chosen gifts tied to this unreached tier; i-- keeps the index
                            // on the element that shifts into the removed slot.
                            for (int i = 0; i < offerGroup.gifts.size(); i++) {
                                if (offerGroup.gifts.get(i).getConditionsAmount() == promotion.getConditionsAmount()) {
                                    offerGroup.gifts.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Every tier is listed in the content text, whether reached or not. The gift type keeps
        // only its first tier.
        for (Promotion promotion : offerGroup.promotions) {
            switch (promotion.getType()) {
                case 1:
                    if (promotionReduceType != null) {
                        if (TextUtils.isEmpty(promotionReduceType.getContent())) {
                            promotionReduceType.setContent(String.format(context.getString(StringRes.n),
                                    promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                        } else {
                            promotionReduceType.setContent(promotionReduceType.getContent() + "，" + String.format(context.getString(StringRes.n),
                                    promotion.getConditionsAmount() / 100, Integer.parseInt(promotion.getPreferential()) / 100));
                        }
                    }
                    break;
                case 2:
                    if (promotionReducePriceType != null) {
                        if (TextUtils.isEmpty(promotionReducePriceType.getContent())) {

                            promotionReducePriceType.setContent(TextFormatUtils.formatDiscountWithStringArg(context, StringRes.m,
                                    promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                        } else {
                            promotionReducePriceType.setContent(promotionReducePriceType.getContent() + "，" + TextFormatUtils.formatDiscountWithStringArg(context, StringRes.m,
                                    promotion.getConditionsAmount() / 100, promotion.getPreferential()));
                        }
                    }
                    break;
                case 4:
                    if (promotionGiftType != null) {
                        if (TextUtils.isEmpty(promotionGiftType.getContent())) {
                            promotionGiftType.setContent(String.format(context.getString(StringRes.o),
                                    promotion.getConditionsAmount() / 100));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        if (reachedType != 2 && promotionReduceType != null && !TextUtils.isEmpty(promotionReduceType.getTitle())) {
            holder.productContainer.addView(buildPromotionView(promotionReduceType, offerGroup));
        }
        if (reachedType != 1 && promotionReducePriceType != null && !TextUtils.isEmpty(promotionReducePriceType.getTitle())) {
            holder.productContainer.addView(buildPromotionView(promotionReducePriceType, offerGroup));
        }
        if (promotionGiftType != null) {
            holder.productContainer.addView(buildPromotionView(promotionGiftType, offerGroup));
        }
    }

    /**
     * 创建优惠信息view
     */
    private View buildPromotionView(final Active active, final OfferGroup offerGroup) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.cart_promotion_row, null);
        TextView tvLabel = (TextView) view.findViewById(IdRes.df);
        TextView tvTitle = (TextView) view.findViewById(IdRes.bf);
        TextView tvDoWhat = (TextView) view.findViewById(IdRes.cf);
        LinearLayout llContent = (LinearLayout) view.findViewById(IdRes.ug);

        if (active.getType() != 1
                && active.getType() != 2
                && active.getType() != 4) {
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
        }
        tvLabel.setText(active.getLabel());
        tvTitle.setText(active.getTitle());
        tvDoWhat.setText(active.getDoWhat());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a type-4 row whose action text equals the X5 string enters the first
                // branch, which loads gifts; every other row opens the promotion's product list.
                if (active.getType() == 4
                        && (active.getType() != 4
                        || active.getDoWhat().equals(context.getString(StringRes.X5)))) {
                    if (active.getDoWhat().equals(context.getString(StringRes.X5))) {
                        loadGifts(active, offerGroup);
                    } else if (active.getDoWhat().equals(context.getString(StringRes.o))) {
                        Intent intent = new Intent(context, ProductsActivity.class);
                        intent.putExtra("promotion_key", String.valueOf(active.getId()));
                        intent.putExtra("title", context.getString(StringRes.u));
                        intent.putExtra("active", active);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, ProductsActivity.class);
                    intent.putExtra("promotion_key", active.getId());
                    intent.putExtra("title", context.getString(StringRes.u));
                    intent.putExtra("active", active);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * 获取促销对应的赠品
     */
    private void loadGifts(final Active active, final OfferGroup offerGroup) {
        MallApi.getInstance().loadGiftProductsByPromotion(active.getId(), offerGroup.products.get(0).getMallId(),
                new ApiCallbacks.ApiCallback<List<Gift>>() {
                    @Override
                    public void onSuccess(List<Gift> gifts) {
                        //显示赠品
                        if (gifts == null || gifts.isEmpty()) {
                            MessageUtil.showToastRes(context, StringRes.wb);
                        } else {
                            ArrayList<Gift> list = new ArrayList<>();
                            for (Gift gift : gifts) {
                                if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                                    list.add(gift);
                                }
                            }
                            showGiftDialog(list, offerGroup, active);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(context, e);
                    }
                });
    }

    /**
     * 展示赠品信息
     */
    private void showGiftDialog(final List<Gift> gifts, final OfferGroup offerGroup, final Active active) {
        if (gifts == null || gifts.isEmpty()) {
            MessageUtil.showToastRes(context, StringRes.wb);
        } else {
            ArrayList<String> giftIds = new ArrayList<>();
            if (offerGroup.gifts != null && !offerGroup.gifts.isEmpty()) {
                for (GiftProduct product : offerGroup.gifts) {
                    giftIds.add(String.valueOf(product.getId()));
                }
            }
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            View view = LayoutInflater.from(context).inflate(ResourceIds.cart_gift_dialog, null);
            //标题
            final TextView tv_btn_title = (TextView) view.findViewById(IdRes.X4);
            //保存
            TextView tv_btn_save = (TextView) view.findViewById(IdRes.G2);
            //查看更多
            TextView tv_btn_more = (TextView) view.findViewById(IdRes.q5);
            //赠品recycleView
            RecyclerView rv_show_gift = (RecyclerView) view.findViewById(IdRes.M5);
            // The condition is the offer total captured when the Active was built. It is -1 when
            // there is no Active, and a negative value hides the F0 view.
            int condition = -1;
            if (active != null) {
                condition = active.getCondition();
            }
            if (condition < 0) {
                view.findViewById(IdRes.F0).setVisibility(View.GONE);
            }
            // The adapter receives every gift and the gifts already chosen for the offer. Its
            // selection callback updates the title with the checked count across all gifts.
            rv_show_gift.setAdapter(new GiftAdapter(condition, gifts, offerGroup.gifts, new GiftProductAdapter.GiftSelectionListener() {
                @Override
                public void onSelectionChanged() {
                    tv_btn_title.setText(String.format(context.getString(StringRes.j), countCheckedGifts(gifts)));
                }
            }));
            rv_show_gift.setLayoutManager(new LinearLayoutManager(context));
            // The initial title counts only the gifts already saved on the offer.
            tv_btn_title.setText(String.format(context.getString(StringRes.j), countCheckedGiftProducts(offerGroup.gifts)));
            //保存按钮监听器
            tv_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GiftProduct> giftProducts = new ArrayList<>();
                    for (Gift gift : gifts) {
                        if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                            for (GiftProduct product : gift.getGiftProducts()) {
                                if (product.isChecked()) {
                                    product.setSelectSpecialOfferObjectId(gift.getSpecialOfferObjectId());
                                    product.setMallId(offerGroup.mallId);
                                    if (offerGroup.products != null) {
                                        List<String> bindProductIds = new ArrayList<>();
                                        for (ProductData product1 : offerGroup.products) {
                                            bindProductIds.add(product1.getId());
                                        }
                                        product.setBindProductId(bindProductIds);
                                    }
                                    giftProducts.add(product);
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
            //查看更多按钮监听器
            tv_btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductsActivity.class);
                    intent.putExtra("promotion_key", String.valueOf(active.getId()));
                    intent.putExtra("title", context.getString(StringRes.u));
                    intent.putExtra("active", active);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Counts checked gift products across all gifts; gifts with null or empty product lists add
     * nothing.
     */
    private int countCheckedGifts(List<Gift> gifts) {
        int count = 0;

        for (Gift gift : gifts) {
            if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                for (GiftProduct product : gift.getGiftProducts()) {
                    if (product.isChecked()) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Returns 0 for a null list.
     */
    private int countCheckedGiftProducts(List<GiftProduct> giftProducts) {
        int count = 0;

        if (giftProducts != null) {
            for (GiftProduct product : giftProducts) {
                if (product.isChecked()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Sums (price + extra fee) × count over checked products only. Example: a checked line with
     * price 1000, fee 0 and count 3, plus any unchecked lines, gives 3000. offerGroup must not be
     * null, since its products are read at once.
     */
    private void recalcOfferTotal(OfferGroup offerGroup) {
        long offerTotal = 0;
        for (ProductData productData : offerGroup.products) {
            if (productData.isChecked()) {
                offerTotal += (productData.getPrice() + productData.getAdditionalFee()) * productData.getCount();
            }
        }
        offerGroup.offerTotal = offerTotal;
    }

    /**
     * Reuses the product row layout for a gift. It fills the title, image and spec text, shows a
     * price of 0 and hides the stock, label, original price and E1 views. It removes the checkbox
     * drawable and sets the checkbox text to T5. No listeners are attached.
     */
    private View bindGiftView(GiftProduct giftProduct, View oldView) {
        if (oldView == null) {
            oldView = LayoutInflater.from(context).inflate(ResourceIds.cart_city_product_item, null);
        }
        CheckBox checkBox = (CheckBox) oldView.findViewById(IdRes.u2);
        ImageView ivImage = (ImageView) oldView.findViewById(IdRes.qe);
        TextView tvName = (TextView) oldView.findViewById(IdRes.Me);
        TextView tvStock = (TextView) oldView.findViewById(IdRes.Le);
        TextView tvPrice = (TextView) oldView.findViewById(IdRes.De);
        TextView tvOriginPrice = (TextView) oldView.findViewById(IdRes.Be);
        TextView tvAttr = (TextView) oldView.findViewById(IdRes.Pd);
        TextView tvLabel = (TextView) oldView.findViewById(IdRes.ve);
        TextView limitBuyNumberTv = (TextView) oldView.findViewById(IdRes.ye);
        LinearLayout giftLayout = (LinearLayout) oldView.findViewById(IdRes.E1);
        tvName.setText(giftProduct.getProductTitle());
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, giftProduct.getProductCoverIcon(),
                86, 86)).crop(true).loadingResource(DrawableRes2.c).into(ivImage);
        if (TextUtils.isEmpty(giftProduct.getProductSpecDesc())) {
            tvAttr.setVisibility(View.GONE);
        } else {
            tvAttr.setVisibility(View.VISIBLE);
            tvAttr.setText(giftProduct.getProductSpecDesc());
        }
        tvStock.setVisibility(View.GONE);
        checkBox.setButtonDrawable(null);
        checkBox.setText(StringRes.T5);
        limitBuyNumberTv.setText("");
        tvLabel.setVisibility(View.GONE);
        tvPrice.setText(String.format(context.getString(StringRes.Nb), PriceSpanUtils.fenToYuanDecimal(0L)));
        tvOriginPrice.setVisibility(View.GONE);
        giftLayout.setVisibility(View.GONE);
        return oldView;
    }

    /**
     * Built by the rebuild methods. The first product of a group sets its title, and its mall
     * scope (when present) sets hasMallScope, distMoney and beginMoney, the threshold used in
     * onBindViewHolder.
     */
    public static class MallGroup {
        public String mallId;
        public String mallTitle;
        public boolean mallChecked;
        public ArrayList<OfferGroup> offers;
        public int distMoney;
        public int beginMoney;
        public String freightId;
        public boolean hasMallScope;
    }

    /**
     * 每个offerGroup包含products、gifts、promotions、offerTotal
     */
    public static class OfferGroup {
        /**
         * "" for products without a special offer, so that they share one group per mall.
         */
        public String offerId;
        public String mallId;
        public ArrayList<ProductData> products;
        /**
         * Gifts chosen in the gift dialog; null until the first save.
         */
        public ArrayList<GiftProduct> gifts;
        public List<Promotion> promotions;
        public long offerTotal;
    }

    /**
     * Clears both lists and refills them in the order of products. Without splitDelivery, every
     * product goes to the deliverable list.
     */
    private void splitDeliveryProducts() {
        if (nonDeliverableProducts.size() != 0)
            nonDeliverableProducts.clear();
        if (deliverableProducts.size() != 0)
            deliverableProducts.clear();

        if (splitDelivery) {
            for (ProductData productData : products)
                if (productData.isSupportDelivery())
                    deliverableProducts.add(productData);
                else
                    nonDeliverableProducts.add(productData);
        } else
            deliverableProducts.addAll(products);
    }

    /**
     * Rebuilds everything from the current products list, then redraws. The offer groups are
     * recreated, so gift selections stored on the old groups are not carried over.
     */
    public void refresh() {
        splitDeliveryProducts();
        rebuildDeliveryGroups();
        rebuildGroups(nonDeliverableProducts);
        notifyDataSetChanged();
    }

    /**
     * Reuses the same list instance, clearing it and regrouping deliverable products in first-seen
     * order. A product joins an existing offer group or starts a new one within its mall group.
     */
    private void rebuildDeliveryGroups() {
        if (mallGroups == null) {
            mallGroups = new ArrayList<>();
        }
        mallGroups.clear();
        for (ProductData productData : deliverableProducts) {
            MallGroup mallGroup = findMallGroup(productData.getMallId() + productData.getFreightId());
            if (mallGroup == null) {
                mallGroup = new MallGroup();
                mallGroup.mallId = productData.getMallId();
                mallGroup.mallTitle = productData.getMallTitle();
                mallGroup.mallChecked = false;
                mallGroup.freightId = productData.getFreightId();
                mallGroup.offers = new ArrayList<>();
                mallGroup.offers.add(createOfferGroup(productData));
                if (productData.getMallScope() != null) {
                    mallGroup.hasMallScope = true;
                    mallGroup.distMoney = productData.getMallScope().getDistMoney();
                    mallGroup.beginMoney = productData.getMallScope().getBeginMoney();
                }
                mallGroups.add(mallGroup);
            } else {
                OfferGroup offerGroup = findOfferInGroup(mallGroup, productData);
                if (offerGroup == null) {
                    mallGroup.offers.add(createOfferGroup(productData));
                } else {
                    offerGroup.products.add(productData);
                }
            }
        }
    }

    /**
     * Works like rebuildDeliveryGroups, but on the given list into nonDeliveryGroups, with the key
     * search done inline.
     */
    private void rebuildGroups(List<ProductData> productDatas) {
        if (nonDeliveryGroups == null) {
            nonDeliveryGroups = new ArrayList<>();
        }
        nonDeliveryGroups.clear();
        for (ProductData productData : productDatas) {
            // 在不配送分组中查找同店铺同运费模板的分组
            String key = productData.getMallId() + productData.getFreightId();
            MallGroup mallGroup = null;
            for (MallGroup group : nonDeliveryGroups) {
                if ((group.mallId + group.freightId).equals(key)) {
                    mallGroup = group;
                    break;
                }
            }
            if (mallGroup == null) {
                mallGroup = new MallGroup();
                mallGroup.mallId = productData.getMallId();
                mallGroup.mallTitle = productData.getMallTitle();
                mallGroup.mallChecked = false;
                mallGroup.freightId = productData.getFreightId();
                mallGroup.offers = new ArrayList<>();
                mallGroup.offers.add(createOfferGroup(productData));
                if (productData.getMallScope() != null) {
                    mallGroup.hasMallScope = true;
                    mallGroup.distMoney = productData.getMallScope().getDistMoney();
                    mallGroup.beginMoney = productData.getMallScope().getBeginMoney();
                }
                nonDeliveryGroups.add(mallGroup);
            } else {
                OfferGroup offerGroup = findOfferInGroup(mallGroup, productData);
                if (offerGroup == null) {
                    mallGroup.offers.add(createOfferGroup(productData));
                } else {
                    offerGroup.products.add(productData);
                }
            }
        }
    }

    /**
     * Adds up the counts of checked, limited lines per product id, because one product can appear
     * on several lines. Example: limit 5 and two lines of the same id with counts 3 and 3; the
     * second line brings the sum to 6, so a toast shows and false is returned. It stops at the
     * first violation.
     */
    private boolean checkLimitBuy(MallGroup mallGroup) {
        Map<String, Integer> checkedCounts = new HashMap<>();
        for (OfferGroup offerGroup : mallGroup.offers)
            for (ProductData productData : offerGroup.products)
                if (productData.isChecked() && productData.isLimitBuy() && productData.getLimitBuyNumber() > 0) {
                    String productId = productData.getId();
                    int count = checkedCounts.get(productId) == null ? 0 : checkedCounts.get(productId);
                    checkedCounts.put(productId, count + productData.getCount());
                    if (checkedCounts.get(productId) > productData.getLimitBuyNumber()) {
                        String message = String.format(context.getString(StringRes.l5), productData.getTitle(), productData.getLimitBuyNumber());
                        message = PriceSpanUtils.replaceUnitPlaceholder(context, message, productData.getUnit());
                        MessageUtil.showToastText(context, message);
                        return false;
                    }
                }
        return true;
    }

    /**
     * A single holder for all three row types. Fields whose ids are absent from a row's layout
     * come back null from findViewById, and only the fields of the row's own type are used.
     */
    public static class ProductCartViewHolder extends RecyclerView.ViewHolder {

        CheckBox selectAllBox;
        TextView mallNameView;
        TextView mallTotalView;
        TextView totalPriceView;
        Button checkoutButton;
        View divider;
        LinearLayout productContainer;
        View root;
        View emptyView;
        View recommendView;
        View giftSummaryBar;
        TextView giftLabel;
        TextView giftTotalView;

        public ProductCartViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            divider = itemView.findViewById(IdRes.I9);
            selectAllBox = (CheckBox) itemView.findViewById(IdRes.E9);
            mallNameView = (TextView) itemView.findViewById(IdRes.P9);
            mallTotalView = (TextView) itemView.findViewById(IdRes.Mi);
            totalPriceView = (TextView) itemView.findViewById(IdRes.H3);
            checkoutButton = (Button) itemView.findViewById(IdRes.gd);
            productContainer = (LinearLayout) itemView.findViewById(IdRes.Vd);
            emptyView = itemView.findViewById(IdRes.w4);
            PeriodUtils.setupText((TextView) itemView.findViewById(IdRes.x4));
            recommendView = itemView.findViewById(IdRes.c6);
            giftSummaryBar = itemView.findViewById(IdRes.y);
            giftLabel = (TextView) itemView.findViewById(IdRes.A);
            giftTotalView = (TextView) itemView.findViewById(IdRes.B);
        }
    }

    @Override
    public int getItemCount() {
        return productArea != null ? (mallGroups.size() + 1) + 1 : mallGroups.size() + 1;
    }

    @Override
    public void onClick(View v) {
        ProductData productData = (ProductData) v.getTag();
        if (v.getId() == IdRes.ia) {
            int minBuyNumber = productData.getMinBuyNumber();
            int addNumber = productData.getAddNumber();
            if (minBuyNumber < 1) {
                minBuyNumber = 1;
            }
            if (addNumber < 1) {
                addNumber = 1;
            }
            // The check comes after the minimum and step are normalized, so an invalid product
            // skips every change.
            if (!productData.isValid())
                return;
            int count = productData.getCount() - addNumber;
            if (count < minBuyNumber) {
                MessageUtil.showToastText(context, String.format(context.getString(StringRes.Jb), minBuyNumber, addNumber));
                count = minBuyNumber;
            }
            productData.setCount(count);
            CartStorage.getInstance(context).save(productData);
            replaceProduct(productData);
            if (cartChangeListener != null) {
                cartChangeListener.onCartChanged();
            }
            OfferGroup offerGroup = findOfferOfProduct(productData);
            recalcOfferTotal(offerGroup);
            notifyDataSetChanged();
        } else if (v.getId() == IdRes.r) {
            if (!productData.isValid())
                return;
            int addNumber = productData.getAddNumber();
            if (addNumber < 1) {
                addNumber = 1;
            }
            // Plus delegates to changeProductCount, so stock, the cap and the limits still apply.
            changeProductCount(productData, productData.getCount() + addNumber);
        }
    }

    public void setProductSelectListener(ProductSelectListener productSelectListener) {
        this.productSelectListener = productSelectListener;
    }

    /**
     * Does not notify. getItemCount and getItemViewType depend on this field, so the caller must
     * refresh the list after setting it.
     */
    public void setProductArea(ProductArea productArea) {
        this.productArea = productArea;
    }

    /**
     * Replaces every element equal to productData, by ProductData.equals, with the passed
     * instance, so later reads of products see this object.
     */
    private void replaceProduct(ProductData productData) {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).equals(productData)) {
                products.set(i, productData);
            }
        }
    }

    /**
     * Called when a product row is long-pressed.
     */
    public interface ProductSelectListener {
        void onProductLongClick(ProductData productData);
    }

    /**
     * Called after a count, check or select-all change has been saved and redrawn.
     */
    public interface CartChangeListener {
        void onCartChanged();
    }
}
