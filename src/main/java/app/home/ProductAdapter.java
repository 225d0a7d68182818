/*
 * Shows a list of products in a RecyclerView, binding each Product to a compact or full card, and
 * adds one trailing "more" footer item when hasMore is on. The constructor's listType picks which
 * price is shown first, which card style is applied and where a tap leads. The title, startTime,
 * mallId and managementId values are set through setters and are read only when a tap happens.
 * onCreateViewHolder stores the Context that onBindViewHolder later uses for images, strings and
 * intents. Each bind sets every visible property again because holders are reused.
 */
package app.home;

import app.util.CardStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.UrlRouter;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.PanicListActivity;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.utils.WholesaleUtils;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Product;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.StringRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * HOT_SALE_LIST_TYPE is compared with listType, while TYPE_CONTENT and TYPE_FOOTER are view
     * types; HOT_SALE_LIST_TYPE and TYPE_CONTENT share the value 1 but are never compared with
     * each other.
     */
    private static final int HOT_SALE_LIST_TYPE = 1;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Not set by the constructors; it is captured from the parent in onCreateViewHolder, which
     * RecyclerView runs for a holder before binding it, so onBindViewHolder can use it.
     */
    private Context context;
    private List<Product> products;
    private boolean compact;
    private String title;
    /**
     * Stays 0 when the two-argument constructor is used, which falls into the default branches:
     * level-discounted price, card style reset and a tap that opens the product detail.
     */
    private int listType;
    private long startTime;
    private String mallId;
    private String managementId;
    private int itemWidth;
    /**
     * When true, one footer position follows the products.
     */
    private boolean hasMore;

    public ProductAdapter(boolean compact, List<Product> products) {
        this.products = products;
        this.compact = compact;
    }

    public ProductAdapter(boolean compact, List<Product> products, int listType) {
        this.products = products;
        this.compact = compact;
        this.listType = listType;
        // Only list type 11 turns the footer on by default, and only with ten or more products: 12
        // products give true, 9 give false. setHasMore can override this afterwards, and the first
        // constructor leaves it false.
        this.hasMore = this.listType == 11 && products.size() >= 10;
    }

    @Override
    public int getItemCount() {
        // Example: 12 products with hasMore true report 13 items, the last being the footer.
        return hasMore ? products.size() + 1 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last product, so with 12 products position 12 is the footer
        // and positions 0 to 11 are content.
        if (hasMore && position == products.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CONTENT) {
            // Only content positions index into products; the footer position would be out of
            // range.
            final Product product = products.get(position);
            if (holder.priceText != null) {
                // Type 4 products hide the price, and other types set it back to visible because
                // the view may be reused from a type 4 item.
                holder.priceText.setVisibility(product.getType() == 4 ? View.GONE : View.VISIBLE);
            }
            // Compact cards request a 90 by 90 cover through ImageLoaderHelper with cropping and a
            // loading placeholder; full cards load through Glide instead.
            if (compact) {
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getImageUrl(context, product.getCoverIcon(), 90, 90))
                        .crop(true)
                        .placeholder(DrawableRes.t071_product_loading_b)
                        .into(holder.coverImage);

            } else {
                // A wide picture is preferred and stretched to fill the view; otherwise the cover
                // icon is center-cropped. The scale type is set in both branches so a reused view
                // does not keep the previous item's setting.
                if (!TextUtils.isEmpty(product.getWidePic())) {
                    holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Hardware bitmaps are disallowed for this request, and the same loading
                    // drawable serves as both placeholder and error image.
                    Glide.with(context)
                            .load(ImageUrlUtils.getImageUrl(context, product.getWidePic(), -1, 0))
                            .apply(new RequestOptions()
                                    .error(DrawableRes.t07_loading)
                                    .placeholder(DrawableRes.t07_loading)
                                    .disallowHardwareConfig())
                            .into(holder.coverImage);
                } else {
                    holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context)
                            .load(ImageUrlUtils.getImageUrl(context, product.getCoverIcon(), -1, 0))
                            .apply(ImageSlideViewerActivity.requestOptionsGlobalDefault)
                            .into(holder.coverImage);
                }
            }

            holder.nameText.setText(product.getTitle());

            // First price pass by list type: 2 shows the group price, 1 and 11 the panic price,
            // and any other the regular price after LevelDiscount applies the member price map.
            // Later steps below may overwrite this text.
            if (listType == 2) { // 拼团
                holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getGroupPrice())));
            } else if (listType != 1 && listType != 11) {
                holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), product.getPrice()))));
            } else {
                holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice()))); // 抢购
            }

            // Compact mode hides the tag, but the switch below still sets its text and colour; in
            // full mode an unknown subscript hides it again.
            if (compact) {
                holder.tagText.setVisibility(View.GONE);
            } else {
                holder.tagText.setVisibility(View.VISIBLE);
            }

            // Subscripts 1 to 5 each map to a label string and a background colour; any other
            // value, including 0, hides the tag.
            switch (product.getSubscript()) {
                case 1:
                    holder.tagText.setText(StringRes.t03_list_new);
                    holder.tagText.setBackgroundColor(context.getResources().getColor(ColorRes.t071_list_tag_new));
                    break;
                case 2:
                    holder.tagText.setText(StringRes.t04_list_hot);
                    holder.tagText.setBackgroundColor(context.getResources().getColor(ColorRes.t071_list_tag_hot));
                    break;
                case 3:
                    holder.tagText.setText(StringRes.t04_list_recommend);
                    holder.tagText.setBackgroundColor(context.getResources().getColor(ColorRes.t071_list_tag_recommend));
                    break;
                case 4:
                    holder.tagText.setText(StringRes.t04_list_group);
                    holder.tagText.setBackgroundColor(context.getResources().getColor(ColorRes.t071_list_tag_group));
                    break;
                case 5:
                    holder.tagText.setText(StringRes.t04_list_discount);
                    holder.tagText.setBackgroundColor(context.getResources().getColor(ColorRes.t071_list_tag_discount));
                    break;
                default:
                    holder.tagText.setVisibility(View.GONE);
                    break;
            }

            // Reset the sold-out label first because a reused view may still show it from an
            // earlier product; the branches below turn it on again only for out-of-stock cases.
            // The label is not cached in the holder, so it is looked up on each use.
            if (holder.itemView.findViewById(IdRes.tv_sale_out_label) != null) {
                holder.itemView.findViewById(IdRes.tv_sale_out_label).setVisibility(View.GONE);
            }
            // With the panic switch on, the promotion type decides both the sold-out rule and
            // which promotional price replaces the first-pass price, the latter only while server
            // time is before that promotion's end. With the switch off, only the stock rule
            // applies.
            if (product.isPanicSwitch()) {
                switch (product.getPromotionType()) {
                    case 0:
                    case 6:
                        // For promotion types 0 and 6, a panic status of 2 skips everything.
                        // Example: server time 100, panic end 200 and count 0 give the label plus
                        // the panic price; server time 250 leaves the first-pass price and no
                        // label.
                        if (2 != product.getPanicStatus()) {
                            if (product.getServerTime() < product.getPanicEnd()) {
                                if (product.getPanicCount() == 0) {
                                    MessageUtil.logTrace("库存为0");
                                    if (holder.itemView.findViewById(IdRes.tv_sale_out_label) != null) {
                                        MessageUtil.logTrace("tv_sale_out_label show ");
                                        holder.itemView.findViewById(IdRes.tv_sale_out_label).setVisibility(View.VISIBLE);
                                    }
                                }
                                holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice())));
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        // Sold out here means stock control is 1 and stock is 0; with stock
                        // control off, a stock of 0 shows no label.
                        if (product.getStockControl() == 1 && product.getStock() == 0) {
                            MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                            if (holder.itemView.findViewById(IdRes.tv_sale_out_label) != null) {
                                holder.itemView.findViewById(IdRes.tv_sale_out_label).setVisibility(View.VISIBLE);
                            }
                        }
                        // The group price replaces the first-pass price only before the group end
                        // time.
                        if (product.getServerTime() < product.getGroupEnd()) {
                            holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getGroupPrice())));
                        }
                        break;
                    case 7:
                        if (product.getStockControl() == 1 && product.getStock() == 0) {
                            MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                            if (holder.itemView.findViewById(IdRes.tv_sale_out_label) != null) {
                                holder.itemView.findViewById(IdRes.tv_sale_out_label).setVisibility(View.VISIBLE);
                            }
                        }
                        // Before presell ends, presell items show the presell price and the
                        // presell tag in brackets ahead of the title. Only in that case is the
                        // name set earlier overwritten.
                        if (product.getPresell() != null) {
                            if (product.getServerTime() < product.getPresell().getPresellEndAt()) {
                                if (product.getPresell() != null) {
                                    holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getPresell().getPresellPrice())));
                                    holder.nameText.setText("[".concat(context.getString(StringRes.tag_presell)).concat("]").concat(product.getTitle()));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Without the panic switch, the promotion type is ignored and only the stock rule
                // is checked.
                if (product.getStockControl() == 1 && product.getStock() == 0) {
                    MessageUtil.logTrace("item.getStockControl() == 1 && item.getStock() == 0 ");
                    if (holder.itemView.findViewById(IdRes.tv_sale_out_label) != null) {
                        holder.itemView.findViewById(IdRes.tv_sale_out_label).setVisibility(View.VISIBLE);
                    }
                }
            }
            // Last price pass, overriding all earlier ones: wholesale products show their minimum
            // wholesale price with span styling. Otherwise integral-shop products take their
            // integral price, and the final text is styled by setIntegralShopText in compact mode
            // or by setProductPrice in full mode, each given the whole product.
            if (WholesaleUtils.isWholesale(product)) {
                holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMinPrice())));
                PriceSpanUtils.setPriceSpanText(holder.priceText, true);
            } else {
                if (product.isIntegralShopFlag()) {
                    holder.priceText.setText(String.format(context.getString(StringRes.t_normal), PriceSpanUtils.fenToYuanDecimal(product.getIntegralShopPrice())));
                }
                if (compact) {
                    PriceSpanUtils.setIntegralShopText(holder.priceText, product);
                } else {
                    PriceSpanUtils.setProductPrice(holder.priceText, product);
                }
            }

            // For list types 1, 2, 11 and 23, every item in the list leads to the same screen;
            // only other types open the tapped product. The listeners read title, startTime,
            // mallId and managementId when tapped, so values set after binding still take effect.
            if (listType == 2) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductsActivity.class);
                        intent.putExtra("area_key", "home_group");
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }
                });
            } else if (listType == HOT_SALE_LIST_TYPE) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductsActivity.class);
                        intent.putExtra("area_key", "home_panic");
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }
                });
            } else if (listType == 11) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PanicListActivity.class);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }
                });
            } else if (listType == 23) {
                // Type 23 opens the same screen as type 11 but also passes come_from 32, the mall
                // id and the management id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PanicListActivity.class);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("title", title);
                        intent.putExtra("come_from", 32);
                        intent.putExtra("mallId", mallId);//带入商城id
                        intent.putExtra("management_Id", managementId);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the final product captured at bind time, so the tap opens this
                        // item's detail by its id.
                        UrlRouter.openProductDetail(context, product.getId());
                    }
                });
            }
            // Runs after all stock checks so type 4 products never show the sold-out label,
            // whatever the branches above decided.
            if (holder.itemView.findViewById(IdRes.tv_sale_out_label) != null && product.getType() == 4) {
                holder.itemView.findViewById(IdRes.tv_sale_out_label).setVisibility(View.GONE);
            }
        } else {
            // 底部点击查看全部
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Footer taps always open PanicListActivity, with the same extras a content
                    // tap uses for list type 23, or for 11 in every other case.
                    if (listType == 23) {
                        Intent intent = new Intent(context, PanicListActivity.class);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("title", title);
                        intent.putExtra("come_from", 32);
                        intent.putExtra("mallId", mallId);//带入商城id
                        intent.putExtra("management_Id", managementId);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PanicListActivity.class);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("title", title);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The context comes from the parent here and is reused by every later bind.
        context = viewGroup.getContext();
        // Half the screen width, for example 540 for a 1080-pixel-wide screen, recomputed each
        // time a holder is created.
        itemWidth = PriceSpanUtils.getScreenWidth(context) / 2;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Compact and full content differ only in the layout resource; the footer uses its own
        // layout and skips card styling.
        if (type == TYPE_CONTENT) {
            if (compact) {
                view = inflater.inflate(LayoutRes.t07_product_item_list_compact, viewGroup, false);
            } else {
                view = inflater.inflate(LayoutRes.t07_product_item_list, viewGroup, false);
            }
            // List types 1, 11, 2 and 22 get the card style applied; any other, including 0 from
            // the two-argument constructor, has it reset.
            if (!(listType == 1 || listType == 11 || listType == 2 || listType == 22)) {
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.card_view));
            } else {
                CardStyleHelper.applyCardStyle(view.findViewById(IdRes.card_view));
            }
        } else {
            view = inflater.inflate(LayoutRes.t021_product_item_more, viewGroup, false);
        }

        return new ProductViewHolder(view);
    }

    /**
     * These setters return the adapter so they can be chained; setStartTime and setTitle return
     * nothing.
     */
    public ProductAdapter setManagementId(String managementId) {
        this.managementId = managementId;
        return this;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public ProductAdapter setMallId(String mallId) {
        this.mallId = mallId;
        return this;
    }

    /**
     * Overrides the constructor's choice, which changes the item count and the view types; no
     * notify call is made here.
     */
    public ProductAdapter setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Finds its four child views once at creation so binds avoid repeated lookups. Any id absent
     * from the inflated layout leaves its field null.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView coverImage;
        TextView nameText;
        TextView priceText;
        TextView tagText;

        public ProductViewHolder(View view) {
            super(view);
            itemView = view;
            coverImage = view.findViewById(IdRes.product_cover);
            nameText = view.findViewById(IdRes.product_name);
            priceText = view.findViewById(IdRes.product_price);
            tagText = view.findViewById(IdRes.product_tag);
        }
    }
}
