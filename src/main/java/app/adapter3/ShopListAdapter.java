/*
 * Shows a scrolling list of shops, optionally led by a header row, with each shop drawn as either
 * a plain card or a promotion card. getItemCount and getItemViewType decide how many rows there
 * are and which layout each row uses, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder turns the adapter position into a list index before calling the holder's bind.
 * SpecialShopViewHolder extends ShopViewHolder, so a promotion card gets all the plain fields
 * first and then up to three promotion lines. The header flag and the shop list are shared state
 * read by all of these methods, so they must agree whenever the list is refreshed.
 */
package app.adapter3;

import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.CardStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.SpanUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.MipmapRes;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.SpecialOfferEntity;
import com.ixdelin.mobile.module.common.models.Voucher;
import app.util2.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopViewHolder> {
    /**
     * Backing list shared by getItemCount, getItemViewType and onBindViewHolder. A null or empty
     * list yields no rows at all, not even the header.
     */
    private List<BusinessShop> shops;
    private Context context;
    /**
     * When true, row 0 is the header and every later row is shifted back by one to reach its shop,
     * so position 1 shows shops.get(0).
     */
    private boolean showHeader = true;
    /**
     * Screen width in pixels less the pixel width of 116 dp, worked out once in the constructor.
     */
    private int maxTextWidth;
    private int avatarSize;
    /**
     * Read only in onCreateViewHolder, so a change affects only cards inflated afterwards, not
     * holders that already exist.
     */
    private boolean compact = false;

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics; any
     * other Context type throws ClassCastException here.
     */
    public ShopListAdapter(List<BusinessShop> shops, Context context) {
        this.shops = shops;
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.maxTextWidth = metrics.widthPixels - dpToPx(this.context, 116);
        avatarSize = dpToPx(context, 70);
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, int position) {
        // With the header on, position 0 is not bound at all and position n binds shop n-1.
        // Without the header, position and list index are the same.
        if (showHeader) {
            if (position > 0) {
                holder.bind(shops.get(position - 1), context);
            }
        } else {
            holder.bind(shops.get(position), context);
        }
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types come from getItemViewType: -1 gives the header layout, 1 gives the
        // promotion card with a SpecialShopViewHolder, and any other value gives the plain shop
        // card.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.shopListHeader, parent, false);
            return new ShopViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.shopItemPromotion, parent, false);
            // The card style is set or reset on every inflation according to the compact flag at
            // that moment.
            if (compact) {
                CardStyleHelper.applyCardStyle(view.findViewById(IdRes.cardContainer));
            } else {
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.cardContainer));
            }
            SpecialShopViewHolder holder = new SpecialShopViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.shopItem, parent, false);
            if (compact) {
                CardStyleHelper.applyCardStyle(view.findViewById(IdRes.cardContainer));
            } else {
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.cardContainer));
            }
            ShopViewHolder holder = new ShopViewHolder(view);
            return holder;
        }
    }

    @Override
    public int getItemCount() {
        // With the header on, one extra row is counted, so three shops give four rows. An empty
        // list still gives zero rows, so the header never appears by itself.
        if (showHeader) {
            return shops == null || shops.isEmpty()  ? 0 : shops.size() + 1;
        } else {
            return shops == null || shops.isEmpty()  ? 0 : shops.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 when the shop has at least one voucher, at least one jian voucher, or a first
        // special-offer entity with non-empty info. Otherwise it returns 0. Only the first
        // special-offer entity is checked, which matches what SpecialShopViewHolder.bind displays.
        if (showHeader && position == 0) {
            return -1;
        }
        if (showHeader && position != 0 ) {
            BusinessShop s = shops.get(position - 1);
            if ((s.getVoucher() == null || s.getVoucher().isEmpty())
                    && (s.getJianVoucher() == null || s.getJianVoucher().isEmpty())
                        && (s.getSpecialOfferEntities() == null || s.getSpecialOfferEntities().isEmpty() || s.getSpecialOfferEntities().get(0).getInfo() == null || s.getSpecialOfferEntities().get(0).getInfo().isEmpty())
                    ) {
                return 0;
            } else {
                return 1;
            }
        } else {
            BusinessShop s = shops.get(position);
            if ((s.getVoucher() == null || s.getVoucher().isEmpty())
                    && (s.getJianVoucher() == null || s.getJianVoucher().isEmpty())
                    && (s.getSpecialOfferEntities() == null || s.getSpecialOfferEntities().isEmpty() || s.getSpecialOfferEntities().get(0).getInfo() == null || s.getSpecialOfferEntities().get(0).getInfo().isEmpty())
                    ) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        return DensityUtils.dpToPx(context, dpValue);
    }

    /**
     * Takes effect only for cards created after this call; the adapter is not notified here.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Holder for promotion cards. It adds voucher, jian-voucher and special-offer lines below the
     * plain shop fields.
     */
    public class SpecialShopViewHolder extends ShopViewHolder {
        private LinearLayout jianLayout;
        private LinearLayout voucherLayout;
        private LinearLayout specialLayout;
        private TextView jianText;
        private TextView voucherText;
        private TextView specialText;
        public SpecialShopViewHolder(View itemView) {
            super(itemView);
            jianLayout = (LinearLayout) itemView.findViewById(IdRes.jianLayout);
            jianText = (TextView) itemView.findViewById(IdRes.jianText);
            voucherLayout = (LinearLayout) itemView.findViewById(IdRes.voucherLayout);
            voucherText = (TextView) itemView.findViewById(IdRes.voucherText);
            specialLayout = (LinearLayout) itemView.findViewById(IdRes.specialLayout);
            specialText = (TextView) itemView.findViewById(IdRes.specialText);
            // The promotion container is switched to software rendering once, when the holder is
            // created, instead of on every bind.
            itemView.findViewById(IdRes.promotionContainer).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void bind(final BusinessShop t, final Context context) {
            // The base bind runs first, so the click handler, logo, name and delivery fields are
            // filled before the promotion lines are built.
            super.bind(t, context);
            List<Voucher> vouchers = t.getVoucher();
            // Each section is shown only when its list has entries. Otherwise it is hidden and its
            // text cleared, so a recycled holder does not keep an earlier shop's promotions.
            if (vouchers != null && !vouchers.isEmpty()) {
                voucherLayout.setVisibility(View.VISIBLE);
                StringBuilder subStr = new StringBuilder();
                for (Voucher v : vouchers) {
                    // Voucher type 1 is formatted from its discount string; every other type is
                    // formatted from its face value. Each piece has ".00" removed, so "10.00"
                    // becomes "10".
                    if (v.getVoucherType() == 1) {
                        subStr.append(String.format(ShopListAdapter.this.context.getString(StringRes.voucherDiscountItemFormat), v.getDiscountStr()).replaceAll("\\.00", ""));
                    } else {
                        subStr.append(String.format(context.getString(StringRes.voucherFaceValueItemFormat), PriceSpanUtils.fenToYuanDecimal(v.getFaceValue())).replaceAll("\\.00", ""));
                    }
                }
                // Drops the last character of the joined text, which is the final character
                // written by the last item format.
                voucherText.setText(subStr.substring(0, subStr.length()-1));
            } else {
                voucherLayout.setVisibility(View.GONE);
                voucherText.setText("");
            }

            List<Voucher> jianVouchers = t.getJianVoucher();
            if (jianVouchers != null && !jianVouchers.isEmpty()) {
                jianLayout.setVisibility(View.VISIBLE);
                StringBuilder subStr = new StringBuilder();
                for (Voucher v : jianVouchers) {
                    if (v.getVoucherType() == 1) {
                        // Jian items pair the threshold amount with either the discount string
                        // (type 1) or the face value (other types), using the same formats as the
                        // special-offer line below.
                        subStr.append(String.format(ShopListAdapter.this.context.getString(StringRes.jianDiscountItemFormat),
                                PriceSpanUtils.fenToYuanDecimal(v.getManJianMoney()), v.getDiscountStr()).replaceAll("\\.00", ""));
                    } else {
                        subStr.append(String.format(context.getString(StringRes.jianAmountItemFormat),
                                PriceSpanUtils.fenToYuanDecimal(v.getManJianMoney()),
                                PriceSpanUtils.fenToYuanDecimal(v.getFaceValue())
                                ).replaceAll("\\.00", ""));
                    }
                }
                jianText.setText(subStr.substring(0, subStr.length()-1));
            } else {
                jianLayout.setVisibility(View.GONE);
                jianText.setText("");
            }

            List<SpecialOfferEntity> specialOfferEntities = t.getSpecialOfferEntities();
            // Only the Promotion list of the first special-offer entity is shown; any later
            // entities are not read.
            if (specialOfferEntities != null && !specialOfferEntities.isEmpty()
                    && specialOfferEntities.get(0).getInfo() != null && !specialOfferEntities.get(0).getInfo().isEmpty()) {
                specialLayout.setVisibility(View.VISIBLE);
                final StringBuilder strBuilder = new StringBuilder();
                final ArrayList<Promotion> promotion = specialOfferEntities.get(0).getInfo();
                for (int i = 0; i < promotion.size(); i++) {
                    // Type 2 reuses the jian discount format, with the preferential string passed
                    // through as given.
                    if (promotion.get(i).getType() == 2) {
                        strBuilder.append(String.format(context.getString(StringRes.jianDiscountItemFormat),
                                PriceSpanUtils.fenToYuanDecimal(promotion.get(i).getConditionsAmount()),
                                promotion.get(i).getPreferential()
                                ).replaceAll("\\.00", ""));
                    } else if (promotion.get(i).getType() == 4) {
                        // Type 4 shows only the condition amount. Unlike the other branches, its
                        // ".00" is not removed.
                        strBuilder.append(String.format(context.getString(StringRes.promotionTypeFourFormat),
                                PriceSpanUtils.fenToYuanDecimal(promotion.get(i).getConditionsAmount())));
                    } else {
                        // For any other type, the preferential value is parsed as an integer
                        // before conversion, so it must be an integer string or Integer.parseInt
                        // throws NumberFormatException.
                        strBuilder.append(String.format(context.getString(StringRes.jianAmountItemFormat),
                                PriceSpanUtils.fenToYuanDecimal(promotion.get(i).getConditionsAmount()),
                                PriceSpanUtils.fenToYuanDecimal(Integer.parseInt(promotion.get(i).getPreferential()))
                                ).replaceAll("\\.00", ""));
                    }
                }
                // Trims the final character of the joined promotions in the same way as the
                // voucher and jian lines above.
                specialText.setText(strBuilder.substring(0, strBuilder.length()-1));
            } else {
                specialLayout.setVisibility(View.GONE);
                specialText.setText("");
            }

        }
    }

    /**
     * Base holder, used for plain cards and for the header row. Its fields are looked up by id,
     * and bind is never called for the header position.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameText;
        private RatingBar ratingBar;
        private TextView scoreText;
        private TextView tagText;
        private TextView monthSalesText;
        private TextView openUpText;
        private LinearLayout addressLayout;
        private TextView addressText;
        private TextView distanceText;
        private LinearLayout deliveryLayout;
        private TextView deliveryFeeText;
        private TextView startPriceText;
        private View mapLayout;
        private View mapButton;

        public ShopViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(IdRes.shopLogo);
            nameText = (TextView) itemView.findViewById(IdRes.shopName);
            tagText = (TextView) itemView.findViewById(IdRes.shopTag);
            ratingBar = (RatingBar) itemView.findViewById(IdRes.shopRatingBar);
            scoreText = (TextView) itemView.findViewById(IdRes.shopScore);
            monthSalesText = (TextView) itemView.findViewById(IdRes.shopMonthSales);
            addressLayout = (LinearLayout) itemView.findViewById(IdRes.addressLayout);
            addressText = (TextView) itemView.findViewById(IdRes.addressText);
            distanceText = (TextView) itemView.findViewById(IdRes.distanceText);
            deliveryLayout = (LinearLayout) itemView.findViewById(IdRes.deliveryLayout);
            deliveryFeeText = (TextView) itemView.findViewById(IdRes.deliveryFeeText);
            startPriceText = (TextView) itemView.findViewById(IdRes.startPriceText);
            openUpText = (TextView) itemView.findViewById(IdRes.openUpText);
            mapLayout = itemView.findViewById(IdRes.mapLayout);
            mapButton = itemView.findViewById(IdRes.mapButton);
        }

        public void bind(final BusinessShop t, final Context context) {
            // The listener is replaced on every bind so that it captures the current shop. Tapping
            // opens ShopActivity with the shop's object id under "id".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra("id", t.getObjectId());
                    context.startActivity(intent);
                }
            });

            // The logo URL is requested at 86 by 86, and the default image is shown while it
            // loads.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, t.getLogo(), 86, 86))
                    .sizeAll(MipmapRes.defaultImage)
                    .cacheInMemory(true)
                    .loadingResource(MipmapRes.defaultImage)
                    .into(logoView);

            ratingBar.setRating(t.getScore());
            scoreText.setText(String.format(context.getString(StringRes.shopScoreFormat), t.getScore()));

            // The separate tag view is always hidden; instead, the tag is drawn inside the name
            // text below.
            tagText.setVisibility(View.GONE);
            ArrayList<String> tags = t.getTags();
            String tag = "";
            if (tags != null && !tags.isEmpty()) {
                tag = tags.get(0);
            }
            // Falls back to a tag string resource chosen by shop type (type 1 or any other) when
            // the shop has no first tag or its first tag is empty.
            if (TextUtils.isEmpty(tag)) {
                tag = ShopListAdapter.this.context.getResources().getString(t.getType() == 1 ? StringRes.shopTypeOneTag : StringRes.shopTypeDefaultTag);
            }

            // A name without a tag is only possible when the fallback resource is also empty.
            if (TextUtils.isEmpty(tag)) {
                nameText.setText(t.getName());
            } else {
                // The tag is padded with spaces, and only that padded part is coloured. For
                // example, tag "New" gives s = " New " of length 5, the text " New  Name", and
                // colour spans over characters 0 to 5.
                String s = " " + tag + " ";
                nameText.setText(SpanUtils.spanColor(ShopListAdapter.this.context, s + " " + t.getName(), ColorRes.tagText, ColorRes.accent, 0, s.length()));
            }

            // Both amounts are divided by 100f before formatting, so a start price of 1500 is
            // shown as 15.0 through the format.
            final int startPrice = t.getBeginMoney();
            int deliveryFree = t.getDistMoney();
            // Shops with delivery enabled show the start price and delivery fee and hide the
            // address; other shops show the address instead.
            if (t.isEnableDist()) {
                addressLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.VISIBLE);
                startPriceText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.startPriceFormat), startPrice / 100f)));
                deliveryFeeText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.deliveryFeeFormat), deliveryFree / 100f)));
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                deliveryLayout.setVisibility(View.GONE);
                addressText.setText(t.getAddress());
            }

            distanceText.setText(String.format(context.getString(StringRes.distanceFormat), t.getDistance()));
            // A boolean resource decides whether monthly sales appear at all.
            if (ShopListAdapter.this.context.getResources().getBoolean(BoolRes.hideMonthSales)) {
                monthSalesText.setVisibility(View.GONE);
            } else {
                monthSalesText.setVisibility(View.VISIBLE);
                monthSalesText.setText(String.format(context.getString(StringRes.monthSalesFormat), t.getMonthSalesVolume()));
            }

            if (t.getOpenUp() == 1) {
                openUpText.setVisibility(View.VISIBLE);
            } else {
                openUpText.setVisibility(View.GONE);
            }

            // A shop whose latitude and longitude are both 0 is treated as having no location: the
            // distance is hidden, and the map button below is not offered.
            if (t.getLatitude() == 0 && t.getLongitude() == 0) {
                distanceText.setVisibility(View.GONE);
            } else {
                distanceText.setVisibility(View.VISIBLE);
            }

            // The map link needs both the resource flag and a location. The intent carries the
            // name, address, coordinates and a show-address flag to StoreMapActivity.
            if (ShopListAdapter.this.context.getResources().getBoolean(BoolRes.showStoreMap) && (t.getLatitude() != 0 || t.getLongitude() != 0)) {
                mapLayout.setVisibility(View.VISIBLE);
                mapButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(ShopListAdapter.this.context, StoreMapActivity.class);
                        intent.putExtra("intent_key_name", t.getName());
                        intent.putExtra("intent_key_address", t.getAddress());
                        intent.putExtra("intent_key_latitude", t.getLatitude());
                        intent.putExtra("intent_key_longitude", t.getLongitude());
                        intent.putExtra("intent_key_show_address", true);
                        ShopListAdapter.this.context.startActivity(intent);
                    }
                });
            } else {
                mapLayout.setVisibility(View.GONE);
                // The listener is cleared so that a recycled holder cannot open the map for a shop
                // it displayed earlier.
                mapButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the rows to change.
     */
    public void setShops(List<BusinessShop> shops) {
        this.shops = shops;
    }

    /**
     * Changes the position-to-index mapping and the row count, so the adapter must be notified
     * afterwards to stay consistent.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }
}
