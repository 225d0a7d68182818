/*
 * Renders products as rows with an image, title, price, sales figure and optional cart controls,
 * and turns add and remove taps into cart updates. A tap reloads the product from MallApi and
 * checks the mall state. For adds it also checks purchase limits in checkPurchaseLimit, then hands
 * the product to AppConfig to add or reduce it, and a listener may rebind the tapped row. The
 * Context and AppConfig used throughout are taken in onCreateViewHolder, so binding and cart
 * actions rely on at least one view holder having been created. The flags isAdding and bLock each
 * let only one add or one reduce request run at a time.
 */
package app.cart.adapter;

import app.util.AccountManager;
import app.util.AppLog;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api3.MallApi;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.LayoutRes;
import app.ids.StringRes;

import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.WaimaiProductCategory;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.utils.PanicBuyUtils;
import com.ixdelin.mobile.module.business.utils.ProductHelper;
import com.ixdelin.mobile.module.business.utils.ProductUtils;
import com.ixdelin.mobile.module.business.utils.WholesaleUtils;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.PreSell;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private Context context;
    private List<Product> products;
    private List<WaimaiProductCategory> mWaimaiProductCategories;
    /**
     * When true, the add button and the plus/minus buttons are all shown disabled.
     */
    private boolean mAddMode;
    /**
     * Set while a reduce request runs and for 1000 ms after it succeeds. Minus taps during that
     * time are dropped.
     */
    private boolean bLock = false;
    /**
     * Set while an add request runs and for 600 ms after it succeeds. Add taps during that time
     * are dropped.
     */
    private boolean isAdding = false;
    /**
     * Level of the current user, compared with products that are restricted by level. The object
     * always exists, but its id is set only when the account stores a positive Integer under
     * level/id.
     */
    private Level mCurrentLevel;
    private AppConfig mAppConfig;

    public ProductListAdapter(List<Product> list, List<WaimaiProductCategory> waimaiProductCategories, boolean isAddMode) {
        this.products = list;
        this.mWaimaiProductCategories = waimaiProductCategories;
        this.mAddMode = isAddMode;
        // Stable ids let RecyclerView keep track of rows across data changes. getItemId derives
        // them from each product's hashCode.
        setHasStableIds(true);
        Object levelId = AccountManager.getInstance().getNestedValue(CommonLibApp.getInstance(), "level", "id");
        int newLevelId = -1;
        if (levelId instanceof Integer) {
            newLevelId = (Integer) levelId;
        }
        if (mCurrentLevel == null) {
            mCurrentLevel = new Level();
        }
        if (newLevelId > 0) {
            mCurrentLevel.setId(newLevelId);
        }
    }

    /**
     * 检查购买限制
     */
    private boolean checkPurchaseLimit(Product product) {
        // Products with custom attributes pass at once and skip every quantity, level and payment
        // check below.
        if (product.getCustomAttr() != null && !product.getCustomAttr().isEmpty()) {
            return true;
        }
        // total is the quantity the cart would hold after this tap: the current cart count plus
        // the product's minimum buy number. For example, 3 in the cart with a minimum of 2 gives
        // 5.
        int total = 0;
        if (findCartData(product) != null) {
            total += findCartData(product).getCount() + product.getMinBuyNumber();
        } else {
            total += product.getMinBuyNumber();
        }

        boolean canPurchase = true;
        boolean containLevel = true;
        // Only products that have levels and have the level switch on are restricted. Every other
        // product counts as matching the user's level.
        if (product.hasLevels() && product.isLevelSwitch()) {
            containLevel = mCurrentLevel != null && product.contain(mCurrentLevel);
        }
        if (containLevel) {
            // Panic-buy products are checked against panic stock first, then against the per-user
            // limit. With total 5, a panic count of 4 shows stock_not_enough. A panic count of 10
            // with a user limit of 3 shows the limit toast instead.
            if (PanicBuyUtils.isPanicBuy(product)) {
                if (total > product.getPanicCount()) {
                    MessageUtil.showToastRes(context, StringRes.stock_not_enough);
                    canPurchase = false;
                } else if (total > product.getSingleUserLimitCount()) {
                    String text = String.format(context.getString(StringRes.purchase_limit_format), product.getSingleUserLimitCount());
                    text = PriceSpanUtils.replaceUnitPlaceholder(context, text, product.getUnit());
                    MessageUtil.showToastText(context, text);
                    canPurchase = false;
                }
            } else {
                // With stock control on (stockControl 1), a stock of 0 means sold out whatever the
                // total is. Stock is checked before the buy limit, so only the first rule that
                // fails shows a toast.
                if (product.getStockControl() == 1) {
                    if (product.getStock() == 0) {
                        MessageUtil.showToastRes(context, StringRes.sold_out);
                        canPurchase = false;
                    } else if (total > product.getStock()) {
                        MessageUtil.showToastRes(context, StringRes.stock_not_enough);
                        canPurchase = false;
                    } else if (product.isLimitBuy() && total > product.getLimitBuyNumber()) {
                        String text = String.format(context.getString(StringRes.purchase_limit_format), product.getLimitBuyNumber());
                        text = PriceSpanUtils.replaceUnitPlaceholder(context, text, product.getUnit());
                        MessageUtil.showToastText(context, text);
                        canPurchase = false;
                    }
                } else {
                    // Without stock control, only the buy limit applies.
                    if (product.isLimitBuy() && total > product.getLimitBuyNumber()) {
                        String text = String.format(context.getString(StringRes.purchase_limit_format), product.getLimitBuyNumber());
                        text = PriceSpanUtils.replaceUnitPlaceholder(context, text, product.getUnit());
                        MessageUtil.showToastText(context, text);
                        canPurchase = false;
                    }
                }

            }
        } else {

            // When level_buy_switch is 1, the dialog has a button that opens the level purchase
            // screen through an Intent. Otherwise the dialog only states which levels are
            // required.
            if (context.getResources().getInteger(IntegerRes.level_buy_switch) == 1) {
                String message = String.format(context.getResources().getString(StringRes.level_required_buy_message), product.getLevelsText());
                new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(StringRes.level_dialog_title)
                        .setMessage(message)
                        .setPositiveButton(StringRes.go_level_buy, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // The target is the app_scheme string followed by
                                // "://module.account.levelbuy", opened with action
                                // "ixdelin.action.goto".
                                intent.setData(Uri.parse(context.getString(StringRes.app_scheme).concat("://module.account.levelbuy")));
                                intent.setAction("ixdelin.action.goto");
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(StringRes.cancel, null).show();
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(StringRes.level_dialog_title)
                        .setMessage(String.format(context.getString(StringRes.level_required_message), product.getLevelsText()))
                        .setPositiveButton(StringRes.confirm, null).show();
            }
            // A level mismatch blocks the purchase whichever dialog is shown.
            canPurchase = false;
        }

        if (canPurchase) {
            // When online and offline payment are both switched off, a product can be bought only
            // if integral exchange is permitted at scale 100.
            if (context.getResources().getInteger(IntegerRes.online_pay_switch) == 0
                    && context.getResources().getInteger(IntegerRes.offline_pay_switch) == 0) {
                if (!product.isIntegralExchangePermit() || product.getIntegralExchangeScale() != 100) {
                    MessageUtil.showToastRes(context, StringRes.integral_exchange_only);
                    canPurchase = false;
                }
            }
        }

        // A final cap: a resulting cart quantity above 9999 is refused even when every other check
        // passed.
        if (canPurchase && total > 9999) {
            String text = context.getString(StringRes.quantity_exceeds_limit);
            text = PriceSpanUtils.replaceUnitPlaceholder(context, text, product.getUnit());
            MessageUtil.showToastText(context, text);
            return false;
        }
        return canPurchase;
    }

    private void addProduct(String productId, AppConfig.OnAddListener listener) {
        // Taps that arrive while an earlier add is still in flight are ignored, so a rapid double
        // tap sends one request.
        if (isAdding) {
            return;
        }
        isAdding = true;
        MallApi.getInstance().loadProduct(productId, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                // The flag is cleared 600 ms later rather than at once. Because this is posted
                // before the early returns below, it still runs when the mall is closed or a limit
                // check fails.
                CommonLibApp.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAdding = false;
                    }
                }, 600);
                // An openUp value of 1 is treated as a closed mall: a toast is shown and nothing
                // is added.
                if (product.getMall() != null) {
                    if (product.getMall().getOpenUp() == 1) {
                        MessageUtil.showToastRes(context, StringRes.mall_closed);
                        return;
                    }
                }
                if (!checkPurchaseLimit(product)) {
                    return;
                }
                AppConfig config = new AppConfig(context);
                // A null listener, used by the single add button, adds without any callback. The
                // stepper passes a listener that rebinds the row.
                if (listener == null) {
                    config.addToCart(product);
                } else {
                    config.addToCartWithListener(product, listener);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // On failure the flag is cleared at once, so the user can retry straight away.
                isAdding = false;
            }
        });
    }

    /**
     * Reloads the product and asks AppConfig to reduce its cart quantity. The reduce happens only
     * when a listener is given. bLock blocks further calls until the request fails, the mall turns
     * out to be closed, or 1000 ms after a success.
     */
    private void addProductAndReset(String productId, AppConfig.OnReduceListener listener) {

        if (bLock) {
            return;
        }
        bLock = true;
        MallApi.getInstance().loadProduct(productId, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                if (product.getMall() != null) {
                    if (product.getMall().getOpenUp() == 1) {
                        MessageUtil.showToastRes(context, StringRes.mall_closed);
                        // A closed mall releases the lock at once, with no delay.
                        bLock = false;
                        return;
                    }
                }
                AppConfig appConfig = new AppConfig(context);
                if (listener != null) {
                    appConfig.reduceFromCart(product, listener);
                }
                // Handler() with no argument uses the looper of the thread running this callback.
                // The lock stays set for 1000 ms so that repeated minus taps are absorbed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bLock = false;
                    }
                }, 1000);
            }

            @Override
            public void onFail(Throwable throwable) {
                bLock = false;
            }
        });
    }

    /**
     * Searches the cart linearly by product id. Returns null when the cart is null, empty, or has
     * no entry with that id. Cart entries with a null id are skipped.
     */
    private ProductData findCartData(Product product) {
        CartManager cartManager = CartManager.getInstance(context);
        if (cartManager.getCartProducts() == null || cartManager.getCartProducts().isEmpty()) {
            return null;
        }
        for (ProductData cartProduct : cartManager.getCartProducts()) {
            if (cartProduct.getId() != null && cartProduct.getId().equals(product.getId())) {
                return cartProduct;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        // product and mPreSell are captured by the click listeners below, so each listener acts on
        // the product this row was bound to.
        Product product = products.get(position);
        PreSell mPreSell = product.getPresell();
        // Requests the cover scaled to 80 by 80 and shows the default product image while it
        // loads.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, product.getCoverIcon(), 80, 80))
                .sizeAll(DrawableRes2.default_product_image)
                .cacheInMemory(true)
                .loadingResource(DrawableRes2.default_product_image)
                .into(holder.image);
        holder.title.setText(product.getTitle());
        View.OnClickListener detailClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductUtils.openProductDetail(context, product.getId());
            }
        };
        holder.image.setOnClickListener(detailClick);
        holder.detailArea.setOnClickListener(detailClick);
        // The sold-out label is hidden first on every bind because rows are recycled. The branches
        // below show it again only for sold-out products. Layouts without the label skip this
        // step.
        if (holder.root.findViewById(IdRes.tv_sale_out_label) != null) {
            AppLog.debug("tv_sale_out_label hide ");
            holder.root.findViewById(IdRes.tv_sale_out_label).setVisibility(View.GONE);
        }

        // Panic-buy rows show the panic label and the panic price. They are marked sold out when
        // the panic count is 0 and the panic status is not 2.
        if (ProductHelper.isPanicBuyVisible(product)) {
            if (product.getPanicCount() == 0 && 2 != product.getPanicStatus()) {
                MessageUtil.logTrace("库存为0");
                if (holder.root.findViewById(IdRes.tv_sale_out_label) != null) {
                    MessageUtil.logTrace("tv_sale_out_label show ");
                    holder.root.findViewById(IdRes.tv_sale_out_label).setVisibility(View.VISIBLE);
                }
            }
            holder.panicLabel.setVisibility(View.VISIBLE);
            holder.price.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice())));
        } else {
            if (product.getStockControl() == 1) {
                if (product.getStock() == 0) {
                    if (holder.root.findViewById(IdRes.tv_sale_out_label) != null) {
                        holder.root.findViewById(IdRes.tv_sale_out_label).setVisibility(View.VISIBLE);
                    }
                }
            }

            holder.panicLabel.setVisibility(View.GONE);
            // The normal price starts as the level-discounted member price. A presell that has not
            // yet ended replaces it with the presell price and puts the presell tag in brackets in
            // front of the title.
            long price = LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), product.getPrice());
            if (mPreSell != null && mPreSell.getPresellEndAt() > System.currentTimeMillis()) {
                price = mPreSell.getPresellPrice();
                holder.title.setText("[".concat(context.getString(StringRes.presell)).concat("]").concat(product.getTitle()));
            }
            holder.price.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(price)));

        }


        // Price text is set in stages: the points-shop price replaces the panic or normal price
        // set above. For wholesale products the minimum wholesale price then replaces it again.
        if (product.isIntegralShopFlag()) {
            holder.price.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(product.getIntegralShopPrice())));
        }

        if (WholesaleUtils.isWholesale(product)) {
            holder.price.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMinPrice())));
            PriceSpanUtils.setPriceSpanText(holder.price, true);
        } else {
            PriceSpanUtils.setProductPrice(holder.price, product);
        }
        // The displayed sales are the base sale count plus the actual sale count, formatted using
        // weighBase when weighing is on. For example, a base of 100 and 23 sold shows 123.
        holder.sales.setText(String.format(context.getString(StringRes.sales_format), PriceSpanUtils.formatCountWithUnit(product.isWeighSwitch(), product.getBaseSaleCount() + product.getSaleCount(), product.getWeighBase())));

        // 添加商品按钮
        if (context.getResources().getInteger(IntegerRes.cart_button_switch) == 1
                && AppConfig.isFeatureEnabled(context, 5)) {
            // Cart controls appear only when cart_button_switch is 1 and feature 5 is enabled.
            // isPresellEnable disables them: it is set when the presell has not started yet, or,
            // for presell type 2, until the presell ends.
            boolean isPresellEnable = false;
            long now = System.currentTimeMillis();
            if (mPreSell != null &&
                    (mPreSell.getPresellStartAt() > now ||
                            (mPreSell.getPresellType() == 2 && mPreSell.getPresellEndAt() > now))) {
                isPresellEnable = true;
            }
            // A quantity_stepper_switch of 0 selects the single add button. Any other value
            // selects the plus/minus stepper with a count.
            if (context.getResources().getInteger(IntegerRes.quantity_stepper_switch) == 0) {
                holder.quantityBar.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.VISIBLE);
                // Add mode, a blocking presell or product type 2 disables the button and dims it
                // to alpha 125 out of 255. The else branch restores both values because rows are
                // recycled.
                if (mAddMode || isPresellEnable || product.getType() == 2) {
                    holder.addButton.setEnabled(false);
                    holder.addButton.setAlpha(125);
                } else {
                    holder.addButton.setEnabled(true);
                    holder.addButton.setAlpha(255);
                }

                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No listener is passed, so this row is not rebound after the add.
                        addProduct(product.getId(), null);
                    }
                });
            } else {
                holder.addButton.setVisibility(View.GONE);
                // Type 2 products hide the whole stepper.
                if (product.getType() == 2) {
                    holder.quantityBar.setVisibility(View.GONE);
                } else {
                    holder.quantityBar.setVisibility(View.VISIBLE);
                }
                // The count is read from the cart through AppConfig. At 0, the minus button and
                // the count are hidden, so only plus is shown.
                int count = mAppConfig.getCartCount(product.getId());
                if (count > 0) {
                    holder.minusButton.setVisibility(View.VISIBLE);
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(String.valueOf(count));
                } else {
                    holder.minusButton.setVisibility(View.GONE);
                    holder.countText.setVisibility(View.GONE);
                }
                // The bind position is stored in the tag and read only when the cart change
                // completes, so that the callback can rebind this row.
                holder.plusButton.setTag(position);
                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addProduct(product.getId(), new AppConfig.OnAddListener() {
                            @Override
                            public void onChanged() {
                                notifyItemChanged((Integer) v.getTag());
                            }
                        });
                    }
                });

                holder.minusButton.setTag(position);
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addProductAndReset(product.getId(), new AppConfig.OnReduceListener() {
                            @Override
                            public void onChanged() {
                                notifyItemChanged((Integer) v.getTag());
                            }
                        });
                    }
                });
                // On this path type 2 does not disable the buttons, because the stepper is already
                // hidden above. Add mode and a blocking presell dim both buttons to alpha 125.
                if (mAddMode || isPresellEnable) {
                    holder.plusButton.setEnabled(false);
                    holder.plusButton.setAlpha(125);
                    holder.minusButton.setEnabled(false);
                    holder.minusButton.setAlpha(125);
                } else {
                    holder.plusButton.setEnabled(true);
                    holder.plusButton.setAlpha(255);
                    holder.minusButton.setEnabled(true);
                    holder.minusButton.setAlpha(255);
                }
            }
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.quantityBar.setVisibility(View.GONE);
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context and mAppConfig are assigned on every call here. Every other method that uses
        // them needs this to have run first.
        context = parent.getContext();
        mAppConfig = new AppConfig(context);
        View view = LayoutInflater.from(context).inflate(LayoutRes.module_business_product_item_a1, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        // The product's hashCode, widened to a long, serves as the stable id.
        return products.get(position).hashCode();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView image;
        TextView title, panicLabel, price, sales, countText;
        ImageView addButton;
        View quantityBar, detailArea;
        ImageButton minusButton, plusButton;

        /**
         * Every row view except the sold-out label is looked up once here. The label is looked up
         * on each bind.
         */
        ProductViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            image = itemView.findViewById(IdRes.iv_product_image);
            title = itemView.findViewById(IdRes.tv_product_title);
            panicLabel = itemView.findViewById(IdRes.tv_panic_label);
            price = itemView.findViewById(IdRes.tv_product_price);
            sales = itemView.findViewById(IdRes.tv_product_sales);
            addButton = itemView.findViewById(IdRes.iv_add_cart);
            quantityBar = itemView.findViewById(IdRes.layout_quantity);
            countText = itemView.findViewById(IdRes.tv_count);
            minusButton = itemView.findViewById(IdRes.ib_minus);
            plusButton = itemView.findViewById(IdRes.ib_plus);
            detailArea = itemView.findViewById(IdRes.layout_detail);
        }
    }
}
