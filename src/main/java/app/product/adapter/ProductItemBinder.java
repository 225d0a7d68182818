/*
 * Fills the views of a shared RecyclerView holder from a Product, in one of several layouts: a
 * detailed card, a timed-promotion card, a compact tile, an image-and-text tile and a minimal
 * tile. bindProduct picks between the promotion card and the detailed card from the product's
 * promotion fields and the clock, while the other public binders are called directly. Values read
 * at construction and the setters for image size, cart and wide pictures are shared by every
 * binder, so the setters must run before binding. Tap handlers open the detail screen, share,
 * change the cart or toggle a calendar reminder, and cart actions fetch the product again through
 * the API behind two debounce flags. Countdowns change fields on the Product and then call
 * notifyDataSetChanged, which rebinds the list into its next state.
 */
package app.product.adapter;

import app.api.ProductApiClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.res.R;
import io.reactivex.functions.Consumer;
import app.util.AccountManager;
import app.util.CalendarReminder;
import app.util.HomeStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.PrefsUtil;
import app.util.PriceSpanUtils;
import app.util.ShareHelper;
import app.util.SpanUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.PreSell;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.product.activities.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one adapter and all of its rows, so its flags and settings apply to every
 * row it binds, not to a single holder.
 */
public class ProductItemBinder {
    /**
     * Used for resources, image loading and starting activities, and cast to AppCompatActivity
     * when the remind button asks for calendar permissions, so that tap needs an activity context.
     */
    private Context context;
    /**
     * Width passed to the image URL helpers; it stays 0 until setImageSize is called.
     */
    private int imageSize;
    /**
     * Four dp converted to pixels once, used as left and right padding on tile titles and prices
     * when the home style is 2.
     */
    private int horizontalPadding;
    /**
     * Half the screen width in pixels, used as the cover height when wide pictures are enabled.
     */
    private int halfScreenWidth;
    /**
     * Notified after cart changes for one row, and for the whole list when a countdown ends so the
     * rows rebind into their next state.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Used only to read how many of a product are already in the cart; the cart actions create
     * their own helper for each response.
     */
    private ProductPurchaseHelper actionHelper;
    /**
     * Read once from the wideLayoutMode integer resource; together with cartEnabled it decides
     * whether any cart buttons are shown.
     */
    private boolean isWideLayout = false;
    private boolean cartEnabled = false;
    /**
     * The account's level id read once at construction, or -1 when the stored value is not an
     * Integer; it only decides whether promotion tags show on the promotion card.
     */
    private int userLevel = -1;
    private boolean widePicEnabled = false;
    /**
     * Set while an add-to-cart request runs and for one second after it succeeds, so repeated taps
     * are dropped.
     */
    private boolean isAddingCart = false;
    /**
     * Same debounce as isAddingCart but for the decrease button's request; the two flags are
     * separate, so both requests can run at once.
     */
    private boolean isBuyingNow = false;
    /**
     * Account id, added as a uid query parameter and introducer parameter to shared links when it
     * is not empty.
     */
    private String introducerId;

    /**
     * Runs the two-argument constructor first, then overrides the default of false for the cart.
     */
    public ProductItemBinder(Context context, RecyclerView.Adapter adapter, boolean cartEnabled) {
        this(context, adapter);
        this.cartEnabled = cartEnabled;
    }

    /**
     * Screen size, the layout mode, the user level and the account id are read only here, so later
     * account changes are not seen by this instance.
     */
    public ProductItemBinder(Context context, RecyclerView.Adapter adapter) {
        this.context = context;
        this.horizontalPadding = PriceSpanUtils.dpToPx(context, 4);
        this.halfScreenWidth = PriceSpanUtils.getScreenWidth(context) / 2;
        this.adapter = adapter;
        isWideLayout = context.getResources().getInteger(R.integer.wideLayoutMode) == 1;
        actionHelper = new ProductPurchaseHelper(context);
        // Looks up the id inside the account's level entry; any value that is not an Integer, null
        // included, leaves userLevel at -1.
        Object levelObj = AccountManager.getInstance().getNestedValue(context, "level", "id");
        if (levelObj instanceof Integer) {
            userLevel = (int) levelObj;
        }
        introducerId = AccountManager.getInstance().getId(context);
    }

    /**
     * Passes fromSearch as false, so taps on rows bound this way always open the detail screen.
     */
    public void bindItem(ProductViewHolder holder, Product item, int position) {
        bindProduct(holder, item, false, position);
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep the URLs they were
     * loaded with.
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setCartEnabled(boolean cartEnabled) {
        this.cartEnabled = cartEnabled;
    }

    /**
     * When true, covers get a fixed height and use the product's wide picture if it has one.
     */
    public void setWidePicEnabled(boolean widePicEnabled) {
        this.widePicEnabled = widePicEnabled;
    }

    /**
     * Chooses the promotion card or the detailed card and shows only one of them. For example,
     * promotion type 0 with panic status 1 and a panic end in the future gives the promotion card,
     * while promotion type 3 never does and falls to the detailed card.
     */
    public void bindProduct(ProductViewHolder holder, final Product product, boolean fromSearch, int position) {
        // a running panic sale or an unfinished group buy uses the panic layout
        boolean isPanic = false;
        // With the panic switch off the product always uses the detailed card, whatever its
        // promotion type.
        if (product.isPanicSwitch()) {
            // Panic status 2 counts as ended even before panicEnd; the end countdown sets that
            // status. This test uses the device clock.
            if (product.getPromotionType() == 0 && 2 != product.getPanicStatus() && System.currentTimeMillis() < product.getPanicEnd()) {
                isPanic = true;
            }
            if (product.getPromotionType() == 1 || product.getPromotionType() == 2) {
                // Group buys compare against the product's serverTime rather than the device
                // clock, so they stay current only if serverTime is updated.
                if (product.getServerTime() < product.getGroupEnd()) {
                    isPanic = true;
                }
            }
        }
        // Both layouts are set on every bind because holders are recycled and may have shown the
        // other layout before.
        if (isPanic) {
            holder.panicLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            bindPanicItem(holder, product, fromSearch);
        } else {
            holder.panicLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            bindDetailedItem(holder, product, fromSearch, position);
        }
    }


    /**
     * Sets image, title, tags, price lines, comments, sales, subscript and sold-out state, then
     * exactly one of share, single cart button or cart counter, depending on configuration and
     * presale state.
     */
    private void bindDetailedItem(final ProductViewHolder holder, final Product product, boolean fromSearch, int position) {
        // Only sets the height when wide pictures are on; it is not reset when they are off.
        if (widePicEnabled) {
            holder.detailCover.getLayoutParams().height = halfScreenWidth;
        }
        PreSell presell = product.getPresell();
        // Falls back to the square cover icon when the wide picture is empty. The wide image is
        // requested with a height of 150, the cover with 0.
        if (widePicEnabled && !TextUtils.isEmpty(product.getWidePic())) {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, product.getWidePic(), imageSize, 150))
                    .sizeAll(R.mipmap.placeholder)
                    .cacheInMemory(true)
                    .loadingResource(R.mipmap.placeholder)
                    .into(holder.detailCover);
        } else {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, product.getCoverIcon(), imageSize, 0))
                    .sizeAll(R.mipmap.placeholder)
                    .cacheInMemory(true)
                    .loadingResource(R.mipmap.placeholder)
                    .into(holder.detailCover);
        }
        // Hidden first because the holder is recycled; it is shown again further down only for a
        // stock-controlled product with zero stock.
        if (holder.rootView.findViewById(R.id.soldOutLabelIdA) != null) {
            holder.rootView.findViewById(R.id.soldOutLabelIdA).setVisibility(View.GONE);
        }
        holder.detailTitle.setText(product.getTitle());
        // A false showTags resource hides the service tag row for every product.
        if (!context.getResources().getBoolean(R.bool.showTags)) {
            holder.serviceTagLayout.setVisibility(View.GONE);
        } else {
            showServiceTags(holder.serviceTagLayout, product.getTag());
        }

        // Level-discounted price in fen from the member price map and the base price; an
        // unfinished presale replaces it just below.
        long displayPrice = LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), product.getPrice());
        // an unfinished presale shows its own price and a title prefix
        if (presell != null && presell.getPresellEndAt() > System.currentTimeMillis()) {
            displayPrice = presell.getPresellPrice();
            holder.detailTitle.setText("[".concat(context.getString(R.string.presell_prefix)).concat("]").concat(product.getTitle()));
        }

        // The plain formatted text is set first, then setProductPrice restyles it for this
        // product, and the mask runs last so hidden prices stay hidden whatever the styling did.
        holder.detailPrice.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(displayPrice)));
        PriceSpanUtils.setProductPrice(holder.detailPrice, product);
        PriceSpanUtils.maskPriceIfHidden(holder.detailPrice);

        // All three optional lines are hidden before the switch, so a recycled holder only shows
        // what the current mode turns on.
        holder.savedMoneyText.setVisibility(View.GONE);
        holder.unitText.setVisibility(View.GONE);
        holder.marketingTagLayout.setVisibility(View.GONE);
        // Points-shop products get none of the extra lines below the price.
        if (!product.isIntegralShopFlag()) {
            // Mode 4 shows profit, 2 commission, 3 the unit and 1 marketing tags; any other value
            // leaves all of them hidden.
            switch (context.getResources().getInteger(R.integer.priceDisplayMode)) {
                case 4:
                    PriceSpanUtils.setProfitText(holder.savedMoneyText, product.getSavedMoney());
                    break;
                case 2:
                    PriceSpanUtils.setCommissionText(holder.savedMoneyText, product.getDistributionBenefits());
                    break;
                case 3:
                    if (!TextUtils.isEmpty(product.getUnit())) {
                        holder.unitText.setVisibility(View.VISIBLE);
                        // A unit of "kg", for example, is shown as " / kg" next to the price.
                        holder.unitText.setText(String.valueOf(" / " + product.getUnit()));
                    } else {
                        holder.unitText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    holder.marketingTagLayout.setVisibility(View.VISIBLE);
                    // Only a type 3 promotion with the panic switch on shows its tags; passing 0
                    // otherwise makes showTagLabels just clear the row.
                    if (product.isPanicSwitch() && product.getPromotionType() == 3) {
                        showTagLabels(holder.marketingTagLayout, product.getMarketingType());
                    } else {
                        showTagLabels(holder.marketingTagLayout, 0);
                    }
                    break;
            }
        }

        // The struck-through original price is shown without any level discount.
        if (context.getResources().getBoolean(R.bool.showOriginalPrice)) {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(product.getOriginalPrice())));
            holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            PriceSpanUtils.setPlainPriceText(holder.originalPriceText);
        } else {
            holder.originalPriceText.setVisibility(View.GONE);
        }
        // An unfinished presale of type 2 never shows the points line.
        if (product.getPresell() != null && product.getPresell().getPresellEndAt() > System.currentTimeMillis() && product.getPresell().getPresellType() == 2) {
            holder.integralText.setVisibility(View.GONE);
        } else {
            // Points show only when enabled in resources, allowed for the product and with a scale
            // above zero.
            if (context.getResources().getBoolean(R.bool.integralEnabled)
                    && product.isIntegralExchangePermit()
                    && product.getIntegralExchangeScale()>0) {
                holder.integralText.setVisibility(View.VISIBLE);
                // Points are displayPrice times the scale divided by 100 in long arithmetic, so
                // this may be the presale price. For example, 1999 fen at scale 50 gives 99950 /
                // 100 = 999, shown as 9.99.
                holder.integralText.setText(String.format(context.getString(R.string.integral_format), PriceSpanUtils.fenToYuanDecimal(displayPrice*product.getIntegralExchangeScale()/100)));
                PriceSpanUtils.replaceYenWithUnit(holder.integralText);
            } else {
                holder.integralText.setVisibility(View.GONE);
            }
        }


        if (context.getResources().getInteger(R.integer.commentDisplayMode) == 1) {
            holder.commentText.setVisibility(View.VISIBLE);
            // The good rating fraction is scaled to a percentage and truncated, so 0.987 gives
            // 98%.
            int goodScale = (int) (product.getGoodScale() * 100);
            holder.commentText.setText(String.format(context.getString(R.string.comment_count_format), product.getCommentNum(), goodScale + "%"));
        } else {
            holder.commentText.setVisibility(View.GONE);
        }
        if (context.getResources().getBoolean(R.bool.hideSalesCount)) {
            holder.salesCountText.setVisibility(View.GONE);
        } else {
            holder.salesCountText.setVisibility(View.VISIBLE);
            // Sales shown are the base count plus real sales, formatted by weight when the product
            // is sold by weight.
            holder.salesCountText.setText(String.format(context.getString(R.string.sold_count_format), PriceSpanUtils.formatCountWithUnit(product.isWeighSwitch(), product.getBaseSaleCount() + product.getSaleCount(), product.getWeighBase())));
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search results hand the product back to the search screen only when the context
                // really is that screen; otherwise the detail screen opens by product id.
                if (fromSearch && context instanceof SearchActivity) {
                    ((SearchActivity) context).onProductSelected(product);
                } else {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    context.startActivity(intent);
                }
            }
        });
        // Subscript values 1 to 5 each map to a fixed text and colour; any other value hides the
        // label.
        holder.detailSubscript.setVisibility(View.VISIBLE);
        switch (product.getSubscript()) {
            case 1:
                holder.detailSubscript.setText(R.string.product_subscript_one);
                holder.detailSubscript.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_one));
                break;
            case 2:
                holder.detailSubscript.setText(R.string.product_subscript_two);
                holder.detailSubscript.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_two));
                break;
            case 3:
                holder.detailSubscript.setText(R.string.product_subscript_three);
                holder.detailSubscript.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_three));
                break;
            case 4:
                holder.detailSubscript.setText(R.string.product_subscript_four);
                holder.detailSubscript.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_four));
                break;
            case 5:
                holder.detailSubscript.setText(R.string.product_subscript_five);
                holder.detailSubscript.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_five));
                break;
            default:
                holder.detailSubscript.setVisibility(View.GONE);
                break;
        }
        // Products without stock control never show as sold out, even with a stock of 0.
        if (product.getStockControl() == 1 && product.getStock() == 0) {
            if (holder.rootView.findViewById(R.id.soldOutLabelIdA) != null) {
                holder.rootView.findViewById(R.id.soldOutLabelIdA).setVisibility(View.VISIBLE);
            }
        }
        // distribution products show a share button instead of the cart buttons
        if (context.getResources().getInteger(R.integer.distributionDisplayMode) == 1 && context.getResources().getBoolean(R.bool.distributionEnabled) && product.getDistributionBenefits() >= 1) {
            // Reached only when distribution display mode is 1, distribution is enabled and the
            // product's benefit is at least 1; the cart controls are hidden in favour of sharing.
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.detailCartButton.setVisibility(View.GONE);
            holder.cartCountLayout.setVisibility(View.GONE);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = product.getTitle();
                    // The default mini-program path points at the product page; when introducers
                    // are enabled it is replaced by a jump page that carries the product id and,
                    // if known, the introducer id.
                    String miniProgramPath = ShareHelper.buildH5Url(context, "/pages/b2c/product/detail/index", "product/" + product.getId());
                    if (context.getResources().getBoolean(R.bool.introducerEnabled)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("productId", product.getId());
                        if (!TextUtils.isEmpty(introducerId)) {
                            params.put("introducerId", introducerId);
                        }
                        miniProgramPath = ShareHelper.buildJumpPage(context, "product_bc_detail_index", params);
                    }
                    String url;
                    // The web link is the default share domain plus the product path; with product
                    // "42" and introducer "7" it ends in "/product/42?uid=7".
                    url = ShareHelper.getDefaultShareUrl(context) + "/product/" + product.getId();
                    if (!TextUtils.isEmpty(introducerId)) {
                        url += "?uid=" + introducerId;
                    }
                    // An empty cover icon is passed as a null picture. The shared content also
                    // carries the benefit as earning and turns on copy-to-share.
                    ShareHelper.shareWithDomain(context,
                            new ShareContent.Builder()
                                    .title(title)
                                    .desc(product.getDescription())
                                    .earning(product.getDistributionBenefits())
                                    .picUrl(TextUtils.isEmpty(product.getCoverIcon()) ? null : product.getCoverIcon())
                                    .shareUrl(url)
                                    .circleShare(true)
                                    .circleShareType(4)
                                    .circleShareId(product.getId())
                                    .copyToShare(true)
                                    .miniProgramPath(miniProgramPath)
                                    .build());
                }
            });
        } else {
            // From here on no share button shows, and which cart control appears depends on
            // layout, cart setting and purchase mode.
            holder.shareButton.setVisibility(View.GONE);
            // Without the wide layout or with the cart disabled, both cart controls are hidden in
            // the else branch at the end.
            if (isWideLayout && cartEnabled) {
                // A colour matrix with saturation 0 turns any colour to grey; it is applied to a
                // cart control while buying is not allowed.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                // greys out the cart button while the presale does not allow buying
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                // One timestamp serves both presale checks in this bind.
                long now = System.currentTimeMillis();
                // Purchase mode 0 uses a single cart button; any other mode uses the plus and
                // minus counter.
                if (context.getResources().getInteger(R.integer.purchaseMode) == 0) {
                    holder.cartCountLayout.setVisibility(View.GONE);
                    if (holder.detailCartButton != null) {
                        // Runs the level check first, and adds one item without a listener, so the
                        // row is not refreshed afterwards.
                        View.OnClickListener cartClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkLevelRestricted(product)) return;
                                addToCart(product.getId(), null);
                            }
                        };
                        // Buying is blocked while the presale has not started, or while a type 2
                        // presale is still running; the listener is removed so a recycled button
                        // cannot act for another product.
                        if (presell != null && (presell.getPresellStartAt() > now || (presell.getPresellType() == 2 && presell.getPresellEndAt() > now))) {
                            holder.detailCartButton.setOnClickListener(null);
                            holder.detailCartButton.setColorFilter(filter);
                        } else {
                            // Clears a grey filter left from an earlier bind of this holder.
                            holder.detailCartButton.clearColorFilter();
                            if (holder.detailCartButton != null) {
                                // Product type 2 never gets the single cart button.
                                if (product.getProductType() != 2 && isWideLayout) {
                                    holder.detailCartButton.setOnClickListener(cartClickListener);
                                    holder.detailCartButton.setVisibility(View.VISIBLE);
                                } else {
                                    holder.detailCartButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else {
                    holder.detailCartButton.setVisibility(View.GONE);
                    holder.cartCountLayout.setVisibility(View.VISIBLE);
                    // Same presale block as the single button: the minus button and count are
                    // hidden and the plus button goes grey and inert.
                    if (presell != null && (presell.getPresellStartAt() > now || (presell.getPresellType() == 2 && presell.getPresellEndAt() > now))) {
                        holder.decreaseButton.setVisibility(View.GONE);
                        holder.cartCountText.setVisibility(View.GONE);
                        holder.increaseButton.setOnClickListener(null);
                        holder.increaseButton.setColorFilter(filter);
                    } else {
                        holder.increaseButton.clearColorFilter();
                        // The product id is parsed as an Integer here, so it has to be a decimal
                        // number string or a NumberFormatException is thrown.
                        int count = actionHelper.countInCart(Integer.valueOf(product.getId()));
                        // With nothing in the cart, only the plus button shows.
                        if (count > 0) {
                            holder.decreaseButton.setVisibility(View.VISIBLE);
                            holder.cartCountText.setVisibility(View.VISIBLE);
                            holder.cartCountText.setText(String.valueOf(count));
                        } else {
                            holder.decreaseButton.setVisibility(View.GONE);
                            holder.cartCountText.setVisibility(View.GONE);
                        }


                        // The bind position is kept in the tag and read on tap, so the refresh
                        // targets the position the row had when it was bound.
                        holder.increaseButton.setTag(position);
                        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                if (checkLevelRestricted(product)) return;
                                // Passing a listener makes addToCart use bindProduct instead of
                                // loadProduct, and onPurchased refreshes only this row so the new
                                // count shows.
                                addToCart(product.getId(), new ProductPurchaseHelper.PurchaseListener() {
                                    @Override
                                    public void onPurchased() {
                                        adapter.notifyItemChanged((int) v.getTag());
                                    }
                                });
                            }
                        });

                        holder.decreaseButton.setTag(position);
                        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The minus button goes through buyNow, which asks the helper to
                                // update the cart count and then refreshes this row.
                                buyNow(product.getId(), new ProductPurchaseHelper.CartUpdateListener() {
                                    @Override
                                    public void onCartUpdated() {
                                        adapter.notifyItemChanged((int) v.getTag());
                                    }
                                });
                            }
                        });
                    }
                }
            } else {
                // Neither cart control shows when the layout is not wide or the cart is disabled.
                holder.detailCartButton.setVisibility(View.GONE);
                holder.cartCountLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Returns true when the product is limited to levels the user does not have; in that case it
     * has already shown a dialog and the caller stops. It returns false when the context is null,
     * level checks are off or the product lists no levels.
     */
    private boolean checkLevelRestricted(Product product) {
        if (context != null && CommonLibApp.getInstance().isLevelCheckEnabled() && product.hasLevels()) {
            // Reads the level again at tap time instead of using the field set at construction, so
            // a level change since then is respected here.
            Object levelObj = AccountManager.getInstance().getNestedValue(context, "level", "id");
            int userLevel;
            if (levelObj instanceof Integer) {
                userLevel = (int) levelObj;
            } else {
                userLevel = -1;
            }
            // A Level carrying only the user's id is what product.contain checks against the
            // product's allowed levels.
            Level level = new Level();
            level.setId(userLevel);
            if (!product.contain(level)) {
                // The dialog message names the levels the product allows.
                String message = String.format(context.getResources().getString(R.string.level_restricted_format), product.getLevelsText());
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // The confirm button sends an intent with action
                                // "ixdelin.action.goto" and a URI built from the app_scheme string
                                // plus "://module.account.levelbuy".
                                intent.setData(Uri.parse(context.getString(R.string.app_scheme).concat("://module.account.levelbuy")));
                                intent.setAction("ixdelin.action.goto");
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .show();
                // Cancel only closes the dialog; in both cases the caller's action is skipped.
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Resets the promotion card, then shows a running panic sale or an unfinished group buy and
     * returns early. Every other case, including an ended sale, falls through to the regular price
     * and cart section at the end.
     */
    private void bindPanicItem(final ProductViewHolder holder, final Product product, boolean fromSearch) {
        if (widePicEnabled) {
            // The cover is 10 dp shorter than half the screen when wide pictures are on.
            holder.coverImage.getLayoutParams().height = halfScreenWidth - PriceSpanUtils.dpToPx(context, 10);
        }
        if (widePicEnabled && !TextUtils.isEmpty(product.getWidePic())) {
            // This card uses getImageUrl rather than the scaled variant used by the other binders.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, product.getWidePic(), imageSize, 0))
                    .sizeAll(R.mipmap.placeholder)
                    .cacheInMemory(true)
                    .loadingResource(R.mipmap.placeholder)
                    .into(holder.coverImage);
        } else {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, product.getCoverIcon(), imageSize, 0))
                    .sizeAll(R.mipmap.placeholder)
                    .cacheInMemory(true)
                    .loadingResource(R.mipmap.placeholder)
                    .into(holder.coverImage);
        }
        // Hidden on every bind; only the fallback section at the end writes commission text into
        // it.
        holder.benefitText.setVisibility(View.GONE);
        holder.titleText.setText(product.getTitle());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromSearch && context instanceof SearchActivity){
                    ((SearchActivity) context).onProductSelected(product);
                }else {
                    // Unlike the detailed card, this card runs the level check before opening the
                    // detail screen.
                    if (checkLevelRestricted(product)) return;
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    context.startActivity(intent);
                }

            }
        });
        // Shown by default; the running panic and group branches hide the sales count and its bar.
        holder.saleCountText.setVisibility(View.VISIBLE);
        if (holder.progressLayout != null) {
            holder.progressLayout.setVisibility(View.VISIBLE);
        }

        // Hidden by default; shown again below when the panic stock is 0 or a stock-controlled
        // product has none.
        if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
            MessageUtil.logTrace("tv_sale_out_label hide ");
            holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.GONE);
        }
        holder.subscriptLabel.setVisibility(View.VISIBLE);
        switch (product.getSubscript()) {
            case 1:
                holder.subscriptLabel.setText(R.string.product_subscript_one);
                holder.subscriptLabel.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_one));
                break;
            case 2:
                holder.subscriptLabel.setText(R.string.product_subscript_two);
                holder.subscriptLabel.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_two));
                break;
            case 3:
                holder.subscriptLabel.setText(R.string.product_subscript_three);
                holder.subscriptLabel.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_three));
                break;
            case 4:
                holder.subscriptLabel.setText(R.string.product_subscript_four);
                holder.subscriptLabel.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_four));
                break;
            case 5:
                holder.subscriptLabel.setText(R.string.product_subscript_five);
                holder.subscriptLabel.setBackgroundColor(context.getResources().getColor(R.color.product_subscript_five));
                break;
            default:
                holder.subscriptLabel.setVisibility(View.GONE);
                break;
        }
        // Type 3 tags show only when distribution display mode is 0, the benefit is below 1 or the
        // user level is 0 or less, -1 included. For example, level 3 with mode 1 and a benefit of
        // 5 gets no tags.
        if (product.isPanicSwitch() && product.getPromotionType() == 3 && (context.getResources().getInteger(R.integer.distributionDisplayMode) == 0 || product.getDistributionBenefits() < 1 || userLevel <= 0)) {
            showTagLabels(holder.panicTagLayout, product.getMarketingType());
        } else {
            showTagLabels(holder.panicTagLayout, 0);
        }
        // The action button is hidden and given its default background and a detail-opening tap;
        // the panic branch shows it and may replace its text and tap handler.
        if (holder.actionButton != null) {
            holder.actionButton.setVisibility(View.GONE);
            holder.actionButton.setBackgroundResource(R.drawable.action_button_bg);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", product.getId());
                    context.startActivity(intent);
                }
            });
        }
        // The panic progress block is shown only for a running sale, further down.
        if (holder.panicProgressLayout != null) {
            holder.panicProgressLayout.setVisibility(View.GONE);
        }
        if (product.isPanicSwitch()) {
            switch (product.getPromotionType()) {
                case 0:
                    // The sold-out label is shown when no panic stock is left, unless the sale has
                    // status 2.
                    if (product.getPanicCount() == 0 && 2 != product.getPanicStatus()) {
                        MessageUtil.logTrace("\u5e93\u5b58\u4e3a0");
                        if (holder.soldOutLabel != null) {
                            MessageUtil.logTrace("tv_sale_out_label show ");
                            holder.soldOutLabel.setVisibility(View.VISIBLE);
                        }
                    }
                    // The notice text is a default; the branches below replace it with remind,
                    // reminded or sold out.
                    if (holder.actionButton != null) {
                        holder.actionButton.setBackgroundResource(R.drawable.action_button_bg);
                        holder.actionButton.setText(R.string.panic_notice);
                        holder.actionButton.setVisibility(View.VISIBLE);
                    }
                    // Same running-sale test as bindProduct; without it the card falls through to
                    // the regular price.
                    if (2 != product.getPanicStatus() && System.currentTimeMillis() < product.getPanicEnd()) {
                        holder.saleCountText.setVisibility(View.GONE);
                        if (holder.progressLayout != null) {
                            holder.progressLayout.setVisibility(View.GONE);
                        }
                        // The panic price replaces the level-discounted price while the sale runs.
                        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice())));
                        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
                        holder.countdownLayout.setVisibility(View.VISIBLE);
                        holder.groupLayout.setVisibility(View.GONE);
                        holder.timeLabel.setVisibility(View.VISIBLE);
                        // Before panicBegin the card counts down to the start; otherwise it counts
                        // down to the end.
                        if (System.currentTimeMillis() < product.getPanicBegin()) {
                            holder.timeLabel.setText(R.string.panic_start_soon);
                            // more than a day away shows a day count instead of a countdown
                            if (product.getPanicBegin() - System.currentTimeMillis() > 86400000L) {
                                // Days are rounded up from milliseconds, 86400000 to a day; 30
                                // hours left gives 1.25, shown as 2 days.
                                int days = (int) Math.ceil((product.getPanicBegin() - System.currentTimeMillis()) / 86400000.0);
                                String info = String.format(context.getString(R.string.panic_start_day), days);
                                // The first occurrence of the day number in the formatted text is
                                // given the highlight colour.
                                int beginIndex = info.indexOf(String.valueOf(days));
                                holder.countdownPrefix.setText(SpanUtils.spanColor(context, info, R.color.panic_time_color, beginIndex, beginIndex + String.valueOf(days).length()));
                                holder.countdownView.setVisibility(View.GONE);
                            } else {
                                holder.countdownPrefix.setText(R.string.panic_start_time);
                                holder.countdownView.setVisibility(View.VISIBLE);
                                // Within a day, the view counts down the remaining milliseconds to
                                // the start.
                                holder.countdownView.start(product.getPanicBegin() - System.currentTimeMillis());
                                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        // Status 1 plus a full rebind moves the card to the
                                        // running state, where the end countdown shows.
                                        product.setPanicStatus(1);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            if (holder.actionButton != null) {
                                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                // Reminder state is stored per product under "b2c_" plus its id,
                                // with the begin time as key, so a changed begin time reads as not
                                // reminded.
                                if (PrefsUtil.getBoolean(context, "b2c_" + product.getId(), String.valueOf(product.getPanicBegin()), false)) {
                                    holder.actionButton.setText(R.string.reminded);
                                } else {
                                    holder.actionButton.setText(R.string.remind);
                                }
                                // toggles a calendar reminder for the panic start
                                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Both calendar permissions are requested on each tap;
                                        // when they are refused nothing happens.
                                        RxPermissions requester = new RxPermissions((AppCompatActivity) context);
                                        requester.request("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean granted) throws Exception {
                                                        if (granted) {
                                                            // The stored state is read again at tap time, so the
                                                            // button toggles between adding and removing.
                                                            if (PrefsUtil.getBoolean(context, "b2c_" + product.getId(), String.valueOf(product.getPanicBegin()), false)) {
                                                                // The event to remove is found by the calendar
                                                                // title, the product title and the begin time.
                                                                CalendarReminder.removeReminder(context, context.getString(R.string.calendar_title) + context.getString(R.string.calendar_suffix),
                                                                        product.getTitle(), product.getPanicBegin(),
                                                                        new CalendarReminder.ReminderCallback() {
                                                                            @Override
                                                                            public void onSuccess() {
                                                                                MessageUtil.showToastRes(context, R.string.remove_success);
                                                                                holder.actionButton.setText(R.string.remind);
                                                                                // The stored flag and button text change only on
                                                                                // success, so a failed removal leaves both as they
                                                                                // were.
                                                                                PrefsUtil.putBoolean2(context, "b2c_" + product.getId(), String.valueOf(product.getPanicBegin()), false);
                                                                            }

                                                                            @Override
                                                                            public void onError(CalendarReminder.ReminderCallback.ReminderError error) {
                                                                                MessageUtil.showToastRes(context, R.string.remove_fail);
                                                                            }
                                                                        });
                                                            } else {
                                                                // The event runs from the panic start to five
                                                                // minutes later (300000 ms).
                                                                CalendarReminder.addReminder(context, context.getString(R.string.calendar_title) + context.getString(R.string.calendar_suffix),
                                                                        product.getTitle(), product.getPanicBegin(), product.getPanicBegin() + 5 * 60 * 1000, 3,
                                                                        new CalendarReminder.ReminderCallback() {
                                                                            @Override
                                                                            public void onSuccess() {
                                                                                MessageUtil.showToastRes(context, R.string.add_success);
                                                                                holder.actionButton.setText(R.string.reminded);
                                                                                // Stored as true only after the event was added, so
                                                                                // the next bind shows the reminded text.
                                                                                PrefsUtil.putBoolean2(context, "b2c_" + product.getId(), String.valueOf(product.getPanicBegin()), true);
                                                                            }

                                                                            @Override
                                                                            public void onError(CalendarReminder.ReminderCallback.ReminderError error) {
                                                                                MessageUtil.showToastRes(context, R.string.add_fail);
                                                                            }
                                                                        });
                                                            }

                                                        }
                                                    }
                                                });
                                    }
                                });
                            }

                        } else {
                            // A running sale counts down to panicEnd, with the same one-day split
                            // as the start.
                            holder.timeLabel.setText(R.string.panic_ending);
                            if (product.getPanicEnd() - System.currentTimeMillis() > 86400000L) {
                                int days = (int) Math.ceil((product.getPanicEnd() - System.currentTimeMillis()) / 86400000.0);
                                String info = String.format(context.getString(R.string.panic_end_day), days);
                                int beginIndex = info.indexOf(String.valueOf(days));
                                holder.countdownPrefix.setText(SpanUtils.spanColor(context, info, R.color.panic_time_color, beginIndex, beginIndex + String.valueOf(days).length()));
                                holder.countdownView.setVisibility(View.GONE);
                            } else {
                                holder.countdownPrefix.setText(R.string.panic_end_time);
                                holder.countdownView.setVisibility(View.VISIBLE);
                                holder.countdownView.start(product.getPanicEnd() - System.currentTimeMillis());
                                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        // Status 2 and a rebind make bindProduct treat the sale as
                                        // ended and move the row to the detailed card.
                                        product.setPanicStatus(2);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            // Zero stock left turns the action button into a sold-out button while
                            // the sale still runs.
                            if (product.getPanicCount() == 0) {
                                if (holder.actionButton != null) {
                                    holder.actionButton.setBackgroundResource(R.drawable.sold_out_bg);
                                    holder.actionButton.setText(R.string.panic_sold_out);
                                }

                            }
                            if (holder.panicProgressLayout != null) {
                                holder.panicProgressLayout.setVisibility(View.VISIBLE);
                                // With no stock and no sales the total is 0, so the bar is set
                                // full and the percentage to 100.
                                if (product.getPanicCount() + product.getAlreadyPanicCount() == 0) {
                                    holder.panicProgressBar.setMax(1);
                                    holder.panicProgressBar.setProgress(1);
                                } else {
                                    // Maximum is remaining plus sold and progress is sold; 30 left
                                    // and 70 sold gives a bar at 70 of 100.
                                    holder.panicProgressBar.setMax(product.getPanicCount() + product.getAlreadyPanicCount());
                                    holder.panicProgressBar.setProgress(product.getAlreadyPanicCount());
                                }
                                double percent;
                                if (product.getPanicCount() + product.getAlreadyPanicCount() == 0) {
                                    percent = 100.0f;
                                } else {
                                    // The sold share is rounded to a whole percent; 1 sold out of
                                    // 300 gives 0.33, which rounds to 0.
                                    percent = Math.round(product.getAlreadyPanicCount() * 100.0 / (product.getPanicCount() + product.getAlreadyPanicCount()));
                                }

                                if (percent == 0 && product.getAlreadyPanicCount() > 0) {
                                    // a few sales that round down to 0% still show 1%
                                    percent = 1f;
                                }
                                // The percentage is passed to the format string as a double.
                                holder.panicPercentText.setText(String.format(context.getString(R.string.panic_percent_format), percent));
                            }
                        }
                        // Returning here skips the regular price section, which would otherwise
                        // overwrite the panic price.
                        return;
                    }
                    // An ended panic sale breaks out and shows the regular price and cart
                    // controls.
                    break;
                case 1:
                case 2:
                    // Group buys show sold out from the product's stock, not from panic counts.
                    if (product.getStockControl() == 1 && product.getStock() == 0) {
                        if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
                            holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.VISIBLE);
                        }
                    }
                    // An unfinished group buy shows its group price and hides the sales count and
                    // time label.
                    if (product.getServerTime() < product.getGroupEnd()) {
                        holder.saleCountText.setVisibility(View.GONE);
                        if (holder.progressLayout != null) {
                            holder.progressLayout.setVisibility(View.GONE);
                        }
                        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(product.getGroupPrice())));
                        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
                        holder.timeLabel.setVisibility(View.GONE);
                        // Once serverTime is past groupBegin, the card shows group members instead
                        // of a countdown.
                        if (product.getGroupBegin() < product.getServerTime()) {
                            // group buy running: show member avatars
                            holder.countdownLayout.setVisibility(View.GONE);
                            holder.groupLayout.setVisibility(View.VISIBLE);
                            holder.memberAvatarTwo.setVisibility(View.GONE);
                            holder.memberAvatarOne.setVisibility(View.GONE);
                            // Up to two member avatars are loaded as 40 by 40 circles; a null or
                            // empty member list leaves both hidden.
                            if (product.getGroupMems() != null) {
                                if (product.getGroupMems().size() > 0) {
                                    holder.memberAvatarOne.setVisibility(View.VISIBLE);
                                    ImageLoaderHelper.builder(context)
                                            .url(ImageUrlUtils.getScaledImageUrl(context, product.getGroupMems().get(0).getIcon(), 40, 40))
                                            .cacheInMemory(true)
                                            .sizeAll(R.mipmap.avatar_placeholder)
                                            .asCircle()
                                            .into(holder.memberAvatarOne);
                                }
                                if (product.getGroupMems().size() > 1) {
                                    holder.memberAvatarTwo.setVisibility(View.VISIBLE);
                                    ImageLoaderHelper.builder(context)
                                            .url(ImageUrlUtils.getScaledImageUrl(context, product.getGroupMems().get(1).getIcon(), 40, 40))
                                            .cacheInMemory(true)
                                            .sizeAll(R.mipmap.avatar_placeholder)
                                            .asCircle()
                                            .into(holder.memberAvatarTwo);
                                }
                            }

                            // The group detail button opens the detail screen without the level
                            // check.
                            holder.groupDetailButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductDetailActivity.class);
                                    intent.putExtra("id", product.getId());
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            // group buy not started yet: show the time until it starts
                            holder.countdownLayout.setVisibility(View.VISIBLE);
                            holder.groupLayout.setVisibility(View.GONE);
                            // Same one-day split as the panic countdowns, but measured from the
                            // product's serverTime.
                            if (product.getGroupBegin() - product.getServerTime() > 86400000L) {
                                int days = (int) Math.ceil((product.getGroupBegin() - product.getServerTime()) / 86400000.0);
                                String info = String.format(context.getString(R.string.group_start_day), days);
                                int beginIndex = info.indexOf(String.valueOf(days));
                                holder.countdownPrefix.setText(SpanUtils.spanColor(context, info, R.color.group_time_color, beginIndex, beginIndex + String.valueOf(days).length()));
                                holder.countdownView.setVisibility(View.GONE);
                            } else {
                                holder.countdownPrefix.setText(R.string.group_start_now);
                                holder.countdownView.setVisibility(View.VISIBLE);
                                holder.countdownView.start(product.getGroupBegin() - product.getServerTime());
                                holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        // serverTime is moved one second past groupBegin, so the
                                        // rebind sees the group buy as started.
                                        product.setServerTime(product.getGroupBegin() + 1000);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                        // Returning keeps the group price from being overwritten by the regular
                        // price below.
                        return;
                    }
                    // An ended group buy breaks out and shows the regular price and cart controls.
                    break;
            }
        } else {
            // Without a promotion, sold out depends only on stock control and stock.
            if (product.getStockControl() == 1 && product.getStock() == 0) {
                if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
                    holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.VISIBLE);
                }
            }
        }
        // Regular price path for ended or absent promotions, styled and masked in the same order
        // as the detailed card.
        long displayPrice = LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), product.getPrice());
        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(displayPrice)));
        PriceSpanUtils.setProductPrice(holder.priceText, product);
        PriceSpanUtils.maskPriceIfHidden(holder.priceText);

        PriceSpanUtils.setCommissionText(holder.benefitText, product.getDistributionBenefits());
        // No promotion is running here, so the countdown, group and time views are hidden.
        holder.countdownLayout.setVisibility(View.GONE);
        holder.groupLayout.setVisibility(View.GONE);
        holder.timeLabel.setVisibility(View.GONE);
        holder.saleCountText.setText(String.format(context.getString(R.string.sold_count_format), PriceSpanUtils.formatCountWithUnit(product.isWeighSwitch(), product.getBaseSaleCount() + product.getSaleCount(), product.getWeighBase())));
        // Cart controls exist only in some layouts, and they show only in the wide layout with the
        // cart enabled.
        if (holder.cartIcon != null) {
            if (isWideLayout && cartEnabled) {
                // One listener serves both the icon and the button, so both run the level check
                // and add one item.
                View.OnClickListener cartClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLevelRestricted(product)) return;
                        addToCart(product.getId(), null);
                    }
                };

                holder.cartIcon.setOnClickListener(cartClickListener);
                holder.cartButton.setOnClickListener(cartClickListener);
                holder.cartIcon.setVisibility(View.VISIBLE);
                holder.cartButton.setVisibility(View.VISIBLE);
            } else {
                holder.cartIcon.setVisibility(View.GONE);
                holder.cartButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null item hides the whole tile instead of binding it.
     */
    public void bindCompactItem(ProductViewHolder holder, final Product item) {
        if (item == null) {
            holder.compactRoot.setVisibility(View.GONE);
        } else {
            holder.compactRoot.setVisibility(View.VISIBLE);
            if (widePicEnabled && !TextUtils.isEmpty(item.getWidePic())) {
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, item.getWidePic(), imageSize, 150))
                        .sizeAll(R.mipmap.placeholder)
                        .cacheInMemory(true)
                        .loadingResource(R.mipmap.placeholder)
                        .into(holder.compactCover);
            } else {
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), imageSize, 0))
                        .sizeAll(R.mipmap.placeholder)
                        .cacheInMemory(true)
                        .loadingResource(R.mipmap.placeholder)
                        .into(holder.compactCover);
            }
            // Style 2 adds the four-dp side padding; other styles leave padding as it was, even on
            // a recycled tile.
            if (HomeStyleHelper.getIndexUIStyle3() == 2) {
                holder.compactTitle.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                holder.compactPrice.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }
            holder.compactTitle.setText(item.getTitle());
            holder.compactRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    context.startActivity(intent);
                }
            });
            // Reset first because the tile is recycled; the sold-out cases below show it again.
            if (holder.compactSoldOutLabel != null) {
                holder.compactSoldOutLabel.setVisibility(View.GONE);
            }
            if (item.isPanicSwitch()) {
                switch (item.getPromotionType()) {
                    case 0:
                        // This tile shows sold out whenever panic stock is 0, without the status
                        // check the promotion card uses.
                        if (item.getPanicCount() == 0) {
                            MessageUtil.logTrace("\u5e93\u5b58\u4e3a0");
                            if (holder.compactSoldOutLabel != null) {
                                MessageUtil.logTrace("tv_sale_out_label show ");
                                holder.compactSoldOutLabel.setVisibility(View.VISIBLE);
                            }

                        }
                        // A running panic sale shows the panic price and returns before the
                        // regular price is set.
                        if (2 != item.getPanicStatus() && System.currentTimeMillis() < item.getPanicEnd()) {
                            holder.compactPrice.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(item.getPanicPrice())));
                            PriceSpanUtils.setPriceSpanText(holder.compactPrice, true);
                            return;
                        }
                        break;
                    case 1:
                    case 2:
                        // The group sold-out lookup uses the same id as compactSoldOutLabel, found
                        // again through the root view.
                        if (item.getStockControl() == 1 && item.getStock() == 0) {
                            MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                            if (holder.rootView.findViewById(R.id.soldOutLabelIdB) != null) {
                                holder.rootView.findViewById(R.id.soldOutLabelIdB).setVisibility(View.VISIBLE);
                            }
                        }
                        // An unfinished group buy, judged by serverTime, shows the group price and
                        // returns.
                        if (item.getServerTime() < item.getGroupEnd()) {
                            holder.compactPrice.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(item.getGroupPrice())));
                            PriceSpanUtils.setPriceSpanText(holder.compactPrice, true);
                            return;
                        }
                        break;
                }
            } else {
                if (item.getStockControl() == 1 && item.getStock() == 0) {
                    MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                    if (holder.rootView.findViewById(R.id.soldOutLabelIdB) != null) {
                        holder.rootView.findViewById(R.id.soldOutLabelIdB).setVisibility(View.VISIBLE);
                    }
                }
            }


            // Fallback price after the level discount; these tiles use setPriceSpanText rather
            // than setProductPrice, then mask it.
            long displayPrice = LevelDiscount.applyLevelDiscount(context, item.getMemberPriceMap(), item.getPrice());
            holder.compactPrice.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(displayPrice)));
            PriceSpanUtils.setPriceSpanText(holder.compactPrice, true);
            PriceSpanUtils.maskPriceIfHidden(holder.compactPrice);
        }
    }

    /**
     * Same flow as the compact tile but on the cover, title and price views, with its tap on
     * imageTextRoot; there is no null check on the item.
     */
    public void bindImageTextItem(ProductViewHolder holder, final Product item) {
        if (widePicEnabled && !TextUtils.isEmpty(item.getWidePic())) {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, item.getWidePic(), imageSize, 150))
                    .sizeAll(R.mipmap.placeholder)
                    .cacheInMemory(true)
                    .loadingResource(R.mipmap.placeholder)
                    .into(holder.coverImage);
        } else {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), imageSize, 0))
                    .sizeAll(R.mipmap.placeholder)
                    .cacheInMemory(true)
                    .loadingResource(R.mipmap.placeholder)
                    .into(holder.coverImage);
        }
        // Style 2 adds the four-dp side padding to title and price.
        if (HomeStyleHelper.getIndexUIStyle3() == 2) {
            holder.titleText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            holder.priceText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }

        holder.titleText.setText(item.getTitle());
        // The sold-out label is reset here; each sold-out case below looks it up again by id.
        if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
            holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.GONE);
        }
        holder.imageTextRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            }
        });
        // Running panic sales and unfinished group buys show their promotion price and return
        // early, as in the compact tile.
        if (item.isPanicSwitch()) {
            switch (item.getPromotionType()) {
                case 0:
                    if (item.getPanicCount() == 0) {
                        MessageUtil.logTrace("\u5e93\u5b58\u4e3a0");
                        if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
                            MessageUtil.logTrace("tv_sale_out_label show ");
                            holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.VISIBLE);
                        }
                    }
                    if (2 != item.getPanicStatus() && System.currentTimeMillis() < item.getPanicEnd()) {
                        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(item.getPanicPrice())));
                        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
                        return;
                    }
                    break;
                case 1:
                case 2:
                    if (item.getStockControl() == 1 && item.getStock() == 0) {
                        MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                        if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
                            holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.VISIBLE);
                        }
                    }
                    if (item.getServerTime() < item.getGroupEnd()) {
                        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(item.getGroupPrice())));
                        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
                        return;
                    }
                    break;
            }
        } else {
            if (item.getStockControl() == 1 && item.getStock() == 0) {
                MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
                    holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.VISIBLE);
                }
            }
        }


        // Ended or absent promotions get the level-discounted price, styled and then masked.
        long displayPrice = LevelDiscount.applyLevelDiscount(context, item.getMemberPriceMap(), item.getPrice());
        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(displayPrice)));
        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
        PriceSpanUtils.maskPriceIfHidden(holder.priceText);
    }

    /**
     * Always loads the square cover icon, ignoring wide pictures, and never changes padding.
     */
    public void bindMinimalItem(ProductViewHolder holder, final Product item) {
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), imageSize, 0))
                .sizeAll(R.mipmap.placeholder)
                .cacheInMemory(true)
                .loadingResource(R.mipmap.placeholder)
                .into(holder.coverImage);
        holder.titleText.setText(item.getTitle());
        if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
            holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.GONE);
        }
        holder.imageTextRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            }
        });
        if (item.isPanicSwitch()) {
            switch (item.getPromotionType()) {
                case 0:
                    if (item.getPanicCount() == 0) {
                        MessageUtil.logTrace("\u5e93\u5b58\u4e3a0");
                        // Uses the soldOutLabel field, which holds the same view as the id looked
                        // up elsewhere in this method.
                        if (holder.soldOutLabel != null) {
                            MessageUtil.logTrace("tv_sale_out_label show ");
                            holder.soldOutLabel.setVisibility(View.VISIBLE);
                        }
                    }
                    // The promotion price rules are the same as in the other tiles: a running
                    // panic sale or an unfinished group buy returns early.
                    if (2 != item.getPanicStatus() && System.currentTimeMillis() < item.getPanicEnd()) {
                        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(item.getPanicPrice())));
                        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
                        return;
                    }
                    break;
                case 1:
                case 2:
                    if (item.getStockControl() == 1 && item.getStock() == 0) {
                        if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
                            holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.VISIBLE);
                        }
                    }
                    if (item.getServerTime() < item.getGroupEnd()) {
                        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(item.getGroupPrice())));
                        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
                        return;
                    }
                    break;
            }
        } else {
            if (item.getStockControl() == 1 && item.getStock() == 0) {
                if (holder.rootView.findViewById(R.id.soldOutLabelId) != null) {
                    holder.rootView.findViewById(R.id.soldOutLabelId).setVisibility(View.VISIBLE);
                }
            }
        }
        // Fallback price with level discount, then masked like the other tiles.
        long displayPrice = LevelDiscount.applyLevelDiscount(context, item.getMemberPriceMap(), item.getPrice());
        holder.priceText.setText(String.format(context.getString(R.string.price_format), PriceSpanUtils.fenToYuanDecimal(displayPrice)));
        PriceSpanUtils.setPriceSpanText(holder.priceText, true);
        PriceSpanUtils.maskPriceIfHidden(holder.priceText);
    }

    /**
     * Rebuilds the tag row from scratch: the row is cleared, then one inflated text view is added
     * per tag; a null or empty list hides it.
     */
    private void showServiceTags(LinearLayout container, List<String> tags) {
        container.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            for (String tag : tags) {
                // Inflating with the container as parent but not attached gives each tag the
                // container's layout params before addView adds it.
                TextView mTag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_service_tag, container, false);
                mTag.setText(tag);
                mTag.setTextColor(context.getResources().getColor(R.color.tag_text_color));
                container.addView(mTag);
            }
        }
    }

    // ignores further taps until the request finishes plus one second
    private void addToCart(String productId, final ProductPurchaseHelper.PurchaseListener listener) {
        // A tap while a request is pending or cooling down is dropped without feedback.
        if (isAddingCart) {
            return;
        }
        isAddingCart = true;
        // The product is fetched again by id, so the cart helper works on current data rather than
        // the list item.
        ProductApiClient.getInstance().getProduct(productId, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                ProductPurchaseHelper helper = new ProductPurchaseHelper(context);
                // Without a listener the helper only loads the product; with one it binds it so
                // the listener can refresh the row.
                if (listener == null) {
                    helper.loadProduct(product);
                } else {
                    helper.bindProduct(product, listener);
                }
                // The flag is cleared one second after success, and right away on failure so the
                // user can retry.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAddingCart = false;
                    }
                }, 1000);
            }

            @Override
            public void onFail(Throwable e) {
                isAddingCart = false;
            }
        });

    }

    /**
     * Fetches the product and hands it to updateCartCount with the listener; a null listener
     * fetches but changes nothing.
     */
    private void buyNow(String productId, final ProductPurchaseHelper.CartUpdateListener listener) {
        if (isBuyingNow) {
            return;
        }
        isBuyingNow = true;
        ProductApiClient.getInstance().getProduct(productId, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                ProductPurchaseHelper helper = new ProductPurchaseHelper(context);
                if (listener != null) {
                    helper.updateCartCount(product, listener);
                }
                // The same one-second cooldown after success as addToCart, kept in its own flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBuyingNow = false;
                    }
                }, 1000);
            }

            @Override
            public void onFail(Throwable e) {
                isBuyingNow = false;
            }
        });

    }

    // the four low bits of marketingType each switch one tag on
    private void showTagLabels(LinearLayout container, int marketingType) {
        // Clearing first means a value of 0 leaves an empty row, which is how callers hide tags.
        container.removeAllViews();
        if (marketingType == 0) {
            return;
        }
        // The binary text is left-padded to at least four digits and its first four characters are
        // read in order. For example, 5 gives "101", padded to "0101", which turns on the second
        // and fourth tags.
        String marketingString = Integer.toBinaryString(marketingType);
        int length = marketingString.length();
        String fillString = marketingString;
        if (length < 4) {
            for (int i = 0; i < 4 - length; i++) {
                fillString = "0" + fillString;
            }
        }
        container.removeAllViews();
        List<String> tags = new ArrayList<>();
        if (fillString.substring(0, 1).equals("1")) {
            tags.add(context.getString(R.string.tag_first));
        }
        if (fillString.substring(1, 2).equals("1")) {
            tags.add(context.getString(R.string.tag_second));
        }
        if (fillString.substring(2, 3).equals("1")) {
            tags.add(context.getString(R.string.tag_third));
        }
        if (fillString.substring(3, 4).equals("1")) {
            tags.add(context.getString(R.string.tag_fourth));
        }

        // Tags are added in the order above; the third tag is found by its text and gets the
        // highlight background.
        for (String text : tags) {
            TextView mTag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag, container, false);
            mTag.setText(text);
            if (text.equals(context.getString(R.string.tag_third))) {
                mTag.setBackgroundResource(R.drawable.tag_highlight_bg);
            } else {
                mTag.setBackgroundResource(R.drawable.tag_bg);
            }
            container.addView(mTag);
        }
    }

    /**
     * Looks up every view that any of the layouts might use, once, so many fields are null for a
     * given layout; the binders check some of them, such as the progress, action, cart and
     * sold-out views, before use.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        View panicLayout;
        View normalLayout;
        ImageView coverImage;
        TextView subscriptLabel;
        TextView titleText;
        TextView priceText;
        TextView benefitText;
        TextView saleCountText;
        RelativeLayout progressLayout;
        ImageView cartIcon;
        TextView timeLabel;
        LinearLayout countdownLayout;
        LinearLayout panicTagLayout;
        TextView countdownPrefix;
        CountdownView countdownView;
        View groupLayout;
        ImageView memberAvatarOne;
        ImageView memberAvatarTwo;
        TextView groupDetailButton;
        TextView actionButton;
        View cartButton;
        TextView soldOutLabel;
        ImageView compactCover;
        TextView compactTitle;
        TextView compactPrice;
        TextView compactSoldOutLabel;
        View imageTextRoot;
        View compactRoot;
        ImageView detailCover;
        TextView detailTitle;
        LinearLayout serviceTagLayout;
        TextView detailPrice;
        TextView savedMoneyText;
        TextView unitText;
        LinearLayout marketingTagLayout;
        TextView originalPriceText;
        TextView integralText;
        TextView commentText;
        TextView salesCountText;
        ImageView detailCartButton;
        TextView detailSubscript;
        View extraView;
        TextView shareButton;
        View cartCountLayout;
        TextView cartCountText;
        ImageButton decreaseButton;
        ImageButton increaseButton;
        View panicProgressLayout;
        ProgressBar panicProgressBar;
        TextView panicPercentText;

        /**
         * Field names do not always match their ids, for example cartIcon comes from
         * favoriteIconId and decreaseButton from addToCartButtonId, so check this mapping before
         * rewiring a view.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            panicLayout = itemView.findViewById(R.id.panicContainerId);
            normalLayout = itemView.findViewById(R.id.productLayoutId);
            coverImage = (ImageView) itemView.findViewById(R.id.coverImageId);
            subscriptLabel = (TextView) itemView.findViewById(R.id.subscriptLabelId);
            titleText = (TextView) itemView.findViewById(R.id.titleId);
            priceText = (TextView) itemView.findViewById(R.id.priceId);
            benefitText = (TextView) itemView.findViewById(R.id.benefitId);
            saleCountText = (TextView) itemView.findViewById(R.id.saleCountId);
            progressLayout = (RelativeLayout) itemView.findViewById(R.id.progressContainerId);
            cartIcon = (ImageView) itemView.findViewById(R.id.favoriteIconId);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabelId);
            countdownLayout = (LinearLayout) itemView.findViewById(R.id.countdownContainerId);
            panicTagLayout = (LinearLayout) itemView.findViewById(R.id.tagContainerId);
            countdownPrefix = (TextView) itemView.findViewById(R.id.countdownPrefixId);
            countdownView = (CountdownView) itemView.findViewById(R.id.countdownViewId);
            groupLayout = itemView.findViewById(R.id.groupContainerId);
            memberAvatarOne = (ImageView) itemView.findViewById(R.id.memberAvatarOneId);
            memberAvatarTwo = (ImageView) itemView.findViewById(R.id.memberAvatarTwoId);
            groupDetailButton = (TextView) itemView.findViewById(R.id.groupDetailButtonId);
            actionButton = (TextView) itemView.findViewById(R.id.actionButtonId);
            cartButton = itemView.findViewById(R.id.favoriteButtonId);
            soldOutLabel = (TextView) itemView.findViewById(R.id.soldOutLabelId);
            compactCover = (ImageView) itemView.findViewById(R.id.thumbnailId);
            compactTitle = (TextView) itemView.findViewById(R.id.compactTitleId);
            compactPrice = (TextView) itemView.findViewById(R.id.compactPriceId);
            compactSoldOutLabel = (TextView) itemView.findViewById(R.id.soldOutLabelIdB);
            imageTextRoot = itemView.findViewById(R.id.compactRootId);
            compactRoot = itemView.findViewById(R.id.compactClickAreaId);
            // The detailed card's cover is the view with the compact thumbnail id, while
            // compactCover uses thumbnailId.
            detailCover = (ImageView) itemView.findViewById(R.id.compactThumbnailId);
            detailTitle = (TextView) itemView.findViewById(R.id.nameId);
            serviceTagLayout = (LinearLayout) itemView.findViewById(R.id.tagsLayoutId);
            detailPrice = (TextView) itemView.findViewById(R.id.priceTextId);
            savedMoneyText = (TextView) itemView.findViewById(R.id.savedMoneyId);
            unitText = (TextView) itemView.findViewById(R.id.unitId);
            marketingTagLayout = (LinearLayout) itemView.findViewById(R.id.marketingTagLayoutId);
            originalPriceText = (TextView) itemView.findViewById(R.id.originalPriceId);
            integralText = (TextView) itemView.findViewById(R.id.integralId);
            commentText = (TextView) itemView.findViewById(R.id.commentId);
            salesCountText = (TextView) itemView.findViewById(R.id.salesCountId);
            detailCartButton = (ImageView) itemView.findViewById(R.id.cartButtonId);
            detailSubscript = (TextView) itemView.findViewById(R.id.subscriptId);
            extraView = itemView.findViewById(R.id.extraId);
            shareButton = (TextView) itemView.findViewById(R.id.shareButtonId);
            cartCountLayout = itemView.findViewById(R.id.buyButtonContainerId);
            cartCountText = (TextView) itemView.findViewById(R.id.cartCountId);
            // The minus button is bound to the add-to-cart id and the plus button to the buy id,
            // and bindDetailedItem wires them the other way round: plus adds to the cart and minus
            // calls buyNow.
            decreaseButton = (ImageButton) itemView.findViewById(R.id.addToCartButtonId);
            increaseButton = (ImageButton) itemView.findViewById(R.id.buyButtonId);
            panicProgressLayout = itemView.findViewById(R.id.panicProgressContainerId);
            panicProgressBar = (ProgressBar) itemView.findViewById(R.id.panicProgressBarId);
            panicPercentText = (TextView) itemView.findViewById(R.id.panicPercentId);
        }
    }
}
