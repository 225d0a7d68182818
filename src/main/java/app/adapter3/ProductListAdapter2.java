/*
 * Lists products in a RecyclerView. Each row shows the image, title, price and sales, plus
 * optional cart controls gated by two integer resources and feature flag 5. The displayed price is
 * chosen by successive overrides: panic price, or level-discounted or presell price, then
 * integral-shop price, then wholesale minimum. Cart and buy clicks reload the product through
 * MallApi before acting, and two in-progress flags drop repeated taps until the request fails, the
 * mall is reported unavailable, or one second after success. context and productHelper are
 * assigned in onCreateViewHolder, which must run before any bind.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.api3.MallApi;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.ProductUtils;
import com.ixdelin.mobile.module.business.utils.WholesaleUtils;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.PreSell;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductListAdapter2 extends RecyclerView.Adapter<ProductListAdapter2.ProductViewHolder> {

    private Context context;
    /**
     * Created in onCreateViewHolder and read only for cart counts in quick-buy mode.
     */
    private AppConfig productHelper;
    private List<Product> products;
    // true disables the cart and buy buttons
    private boolean interactive;


    /**
     * Drops repeat add-to-cart taps. It is cleared on failure, on the unavailable-mall check, or
     * by a Handler post 1000 ms after success.
     */
    private boolean addInProgress = false;
    /**
     * The same one-request gate as addInProgress, but for buyNow.
     */
    private boolean buyInProgress = false;

    /**
     * Stable ids are enabled, with ids supplied by getItemId below.
     */
    public ProductListAdapter2(final List<Product> products, boolean interactive) {
        this.products = products;
        this.interactive = interactive;
        this.setHasStableIds(true);
    }

    /**
     * Reloads the product by id before adding it, so the cart receives fresh data. A mall whose
     * getOpenUp is 1 shows a toast and stops. A null callback uses the overload without
     * completion.
     */
    private void addToCart(String productId, final AppConfig.AddToCartCallback callback) {
        if (addInProgress) {
            return;
        }
        addInProgress = true;
        MallApi.getInstance().loadProduct(productId, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                if (product.getMall() != null && product.getMall().getOpenUp() == 1) {
                    MessageUtil.showToastRes(context, StringRes.mallUnavailable);
                    addInProgress = false;
                    return;
                }
                AppConfig helper = new AppConfig(context);
                if (callback == null) {
                    helper.addToCart(product);
                } else {
                    helper.addToCart(product, callback);
                }
                // Keeps the flag set for one second after a successful add to absorb rapid
                // repeated taps.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addInProgress = false;
                    }
                }, 1000);
            }

            @Override
            public void onFail(Throwable error) {
                addInProgress = false;
            }
        });
    }

    /**
     * Mirrors addToCart, except that helper.buyNow is called only when a callback is given; with a
     * null callback the flag still clears after the delay.
     */
    private void buyNow(String productId, final AppConfig.BuyNowCallback callback) {
        if (buyInProgress) {
            return;
        }
        buyInProgress = true;
        MallApi.getInstance().loadProduct(productId, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                if (product.getMall() != null && product.getMall().getOpenUp() == 1) {
                    MessageUtil.showToastRes(context, StringRes.mallUnavailable);
                    buyInProgress = false;
                    return;
                }
                AppConfig helper = new AppConfig(context);
                if (callback != null) {
                    helper.buyNow(product, callback);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buyInProgress = false;
                    }
                }, 1000);
            }

            @Override
            public void onFail(Throwable error) {
                buyInProgress = false;
            }
        });
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        // Binding sets every view on each pass, because holders are reused and a view not reset
        // here would keep state from another product.
        final Product item = products.get(position);
        PreSell preSell = item.getPresell();
        // Load product image
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 80, 80))
                .sizeAll(DrawableRes2.imagePlaceholder)
                .cacheInMemory(true)
                .loadingResource(DrawableRes2.imagePlaceholder)
                .into(holder.coverImage);

        // Set product title
        holder.titleText.setText(item.getTitle());

        // Click handlers — open product detail when clicking image or text area
        View.OnClickListener openDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductUtils.openProductDetail(context, item.getId());
            }
        };
        holder.coverImage.setOnClickListener(openDetail);
        holder.itemClickArea.setOnClickListener(openDetail);
        // Hide sold-out overlay by default
        holder.soldOutView.setVisibility(View.GONE);
        // Set price
        if (ProductUtils.isPanicProduct(item)) {
            holder.panicText.setVisibility(View.VISIBLE);
            holder.priceText.setText(String.format(context.getString(StringRes.priceFormat),
                    PriceSpanUtils.fenToYuanDecimal(item.getPanicPrice())));
        } else {
            holder.panicText.setVisibility(View.GONE);
            // Starts from the member-level price computed from the product's member price map and
            // base price.
            long priceToShow = LevelDiscount.applyLevelDiscount(context, item.getMemberPriceMap(), item.getPrice());
            // 调整显示的价格
            if (preSell != null && preSell.getPresellEndAt() > System.currentTimeMillis()) {
                priceToShow = preSell.getPresellPrice();
                holder.titleText.setText("[".concat(context.getString(StringRes.presellTag)).concat("]").concat(item.getTitle()));
            }
            holder.priceText.setText(String.format(context.getString(StringRes.priceFormat),
                    PriceSpanUtils.fenToYuanDecimal(priceToShow)));
            // Check stock
            if (item.getStockControl() == 1 && item.getStock() == 0) {
                MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                holder.soldOutView.setVisibility(View.VISIBLE);
            }
        }
        // An integral-shop price overrides whichever price was set above.
        if (item.isIntegralShopFlag()) {
            holder.priceText.setText(String.format(context.getString(StringRes.priceFormat),
                    PriceSpanUtils.fenToYuanDecimal(item.getIntegralShopPrice())));
        }
        // 批发价
        if (WholesaleUtils.hasWholesalePrice(item)) {
            holder.priceText.setText(String.format(context.getString(StringRes.priceFormat),
                    PriceSpanUtils.fenToYuanDecimal(item.getWholesalePricesData().getMinPrice())));
            PriceSpanUtils.setPriceSpanText(holder.priceText, true);
        } else {
            // Set price text
            PriceSpanUtils.setProductPrice(holder.priceText, item);
        }
        // Set sales count
        holder.salesText.setText(String.format(context.getString(StringRes.salesCountFormat),
                PriceSpanUtils.formatCountWithUnit(item.isWeighSwitch(), item.getBaseSaleCount() + item.getSaleCount(), item.getWeighBase())));
        // Configure quick buy / add to cart controls
        if (context.getResources().getInteger(IntegerRes.productListCartEnabled) == 1 && AppConfig.isFeatureEnabled(context, 5)) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean maxNumIsZero = false;
            // Because && binds tighter than ||, this means either the presell has not started, or
            // a type-2 presell is still running. Either case blocks buying.
            if (preSell != null && (preSell.getPresellStartAt() > currentTimeMillis || preSell.getPresellType() == 2 && preSell.getPresellEndAt() > currentTimeMillis)) {
                maxNumIsZero = true;
            }
            // Cart mode 0 shows one add-to-cart image; any other value shows the cart-plus-buy
            // container.
            if (context.getResources().getInteger(IntegerRes.productListCartMode) == 0) {
                // Simple mode: direct add-to-cart button
                holder.quickBuyContainer.setVisibility(View.GONE);
                holder.instantBuyButton.setVisibility(View.VISIBLE);
                // Disabled when interactive is true, when presell blocks buying, or when the
                // product type is 2. ImageView.setAlpha(int) takes 0 to 255, so 125 is roughly
                // half opacity.
                if ((interactive || maxNumIsZero) || item.getType() == 2) {
                    holder.instantBuyButton.setEnabled(false);
                    holder.instantBuyButton.setAlpha(125);
                } else {
                    holder.instantBuyButton.setEnabled(true);
                    holder.instantBuyButton.setAlpha(255);
                }

                holder.instantBuyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addToCart(item.getId(), null);
                    }
                });
            } else {
                // Quick buy mode: cart icon + buy button
                holder.instantBuyButton.setVisibility(View.GONE);
                // In quick-buy mode, type-2 products get no controls at all.
                if (item.getType() == 2) {
                    holder.quickBuyContainer.setVisibility(View.GONE);
                } else {
                    holder.quickBuyContainer.setVisibility(View.VISIBLE);
                }

                // Cart badge
                int productAmount = productHelper.getCartCount(item.getId());
                if (productAmount > 0) {
                    holder.purchaseButton.setVisibility(View.VISIBLE);
                    holder.badgeText.setVisibility(View.VISIBLE);
                    holder.badgeText.setText(String.valueOf(productAmount));
                } else {
                    holder.purchaseButton.setVisibility(View.GONE);
                    holder.badgeText.setVisibility(View.GONE);
                }

                // The tag stores the position at bind time so the completion callback refreshes
                // that row and updates its badge.
                holder.addToCartButton.setTag(position);
                holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        addToCart(item.getId(), new AppConfig.AddToCartCallback() {
                            @Override
                            public void onComplete() {
                                ProductListAdapter2.this.notifyItemChanged((Integer) view.getTag());
                            }
                        });
                    }
                });

                // Same tag scheme as the add button, so a completed buy refreshes the row bound at
                // this position.
                holder.purchaseButton.setTag(position);
                holder.purchaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        buyNow(item.getId(), new AppConfig.BuyNowCallback() {
                            @Override
                            public void onComplete() {
                                ProductListAdapter2.this.notifyItemChanged((Integer) view.getTag());
                            }
                        });
                    }
                });

                // The same gate as simple mode minus the type check, because type 2 has already
                // hidden this container.
                if (interactive || maxNumIsZero) {
                    holder.addToCartButton.setEnabled(false);
                    holder.addToCartButton.setAlpha(125);
                    holder.purchaseButton.setEnabled(false);
                    holder.purchaseButton.setAlpha(125);
                } else {
                    holder.addToCartButton.setEnabled(true);
                    holder.addToCartButton.setAlpha(255);
                    holder.purchaseButton.setEnabled(true);
                    holder.purchaseButton.setAlpha(255);
                }
            }
        } else {
            holder.instantBuyButton.setVisibility(View.GONE);
            holder.quickBuyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sets the shared context and creates productHelper, both of which binding needs.
        context = parent.getContext();
        productHelper = new AppConfig(context);
        View view = LayoutInflater.from(context)
                .inflate(ResourceIds.itemProductList, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Stable ids come from Product.hashCode, so equal-hashing products share an id.
     */
    @Override
    public long getItemId(int position) {
        return products.get(position).hashCode();
    }

    /**
     * Holds the views of one product row, looked up once when the holder is created.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView coverImage;
        TextView titleText;
        TextView panicText;
        TextView priceText;
        TextView salesText;
        ImageView instantBuyButton;

        View quickBuyContainer;
        TextView badgeText;
        ImageButton purchaseButton;
        ImageButton addToCartButton;

        View itemClickArea;
        View soldOutView;

        ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = (ImageView) itemView.findViewById(IdRes.productImage);
            titleText = (TextView) itemView.findViewById(IdRes.productTitle);
            panicText = (TextView) itemView.findViewById(IdRes.panicTag);
            priceText = (TextView) itemView.findViewById(IdRes.productPrice);
            salesText = (TextView) itemView.findViewById(IdRes.productSales);
            instantBuyButton = (ImageView) itemView.findViewById(IdRes.instantBuy);
            quickBuyContainer = itemView.findViewById(IdRes.quickBuyLayout);
            badgeText = (TextView) itemView.findViewById(IdRes.cartBadge);
            purchaseButton = (ImageButton) itemView.findViewById(IdRes.purchaseButton);
            addToCartButton = (ImageButton) itemView.findViewById(IdRes.addToCartButton);
            itemClickArea = itemView.findViewById(IdRes.itemClickArea);
            soldOutView = itemView.findViewById(IdRes.soldOut);
        }
    }

}
