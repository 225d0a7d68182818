/*
 * Shows the products of one gift tier, chosen by giftIndex within the shared gift list, each with
 * image, title, spec, a zero price, quantity x1 and a check box for picking it. Checked state
 * lives on the product objects themselves, so it survives rebinding and is shared with every other
 * adapter built over the same list. A product starts checked if the cart holds a matching gift id
 * and condition amount. Checking a product clears all products of the other tiers and then calls
 * the listener, which GiftListAdapter uses to rebind every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.product.models.CartProductItem;
import com.ixdelin.mobile.module.business.models.Gift;

import java.util.List;

import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

public class GiftProductAdapter extends RecyclerView.Adapter<GiftProductAdapter.GiftProductViewHolder>{
    private List<Gift> gifts;
    private List<CartProductItem> cartItems;
    private int conditionsLimit;
    private Context context;
    private OnGiftSelectedListener listener;
    private Drawable checkedDrawable;
    private int giftIndex;

    public GiftProductAdapter(Context context, int giftIndex, List<CartProductItem> cartItems, int conditionsLimit, List<Gift> gifts, OnGiftSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.giftIndex = giftIndex;
        this.gifts = gifts;
        this.cartItems = cartItems;
        this.conditionsLimit = conditionsLimit;
        // mutate gives this drawable its own state, so the color filter below does not tint other
        // users of the same drawable resource.
        checkedDrawable = context.getResources().getDrawable(DrawableRes2.check_box_checked);
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(context.getResources().getColor(ColorRes.check_tint), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Matches on both the product's id and the tier's condition amount, so a gift product listed
     * in two tiers counts only for the tier it was added under; a null or empty cart matches
     * nothing.
     */
    private boolean isGiftInCart(Gift.GiftProduct giftProduct, int conditonsAmount) {
        if (cartItems == null || cartItems.size() == 0) {
            return false;
        }
        for (CartProductItem cartItem : cartItems) {
            if (cartItem.getGiftId() == giftProduct.getId() && cartItem.getConditionsAmount() == conditonsAmount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(GiftProductViewHolder holder, final int position) {
        final Gift.GiftProduct product = gifts.get(giftIndex).getGiftProducts().get(position);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, product.getProductCoverIcon(), 86, 86))
                .crop(true)
                .loadingResource(DrawableRes2.product_placeholder)
                .into(holder.image);
        holder.titleText.setText(product.getProductTitle());
        holder.specText.setText(product.getProductSpecDesc());
        holder.priceText.setText(String.format(context.getString(ResourceIds.format_price), PriceSpanUtils.fenToYuanDecimal(0L)));
        PriceSpanUtils.setPlainPriceText(holder.priceText);
        holder.quantityText.setText("x1");
        // A negative limit shows products without a check mark and attaches no change listener,
        // which makes the list read-only.
        if (conditionsLimit < 0) {
            holder.checkBox.setButtonDrawable(null);
        } else {
            holder.checkBox.setTag(position);
            // The old listener is removed first, since a recycled holder may still carry one from
            // another position and setChecked below would fire it.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Only an unchecked product is checked against the cart; a product the user already
            // checked stays checked even when the cart does not hold it.
            if (!product.isChecked()) {
                if (isGiftInCart(product, gifts.get(giftIndex).getConditionsAmount())) {
                    product.setChecked(true);
                } else {
                    product.setChecked(false);
                }
            }
            holder.checkBox.setChecked(product.isChecked());
            if (product.isChecked()) {
                holder.checkBox.setButtonDrawable(checkedDrawable);
            } else {
                holder.checkBox.setButtonDrawable(DrawableRes2.check_box_unchecked);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A tier whose condition amount exceeds conditionsLimit cannot be chosen; with
                    // a limit of 5000, checking a tier of 8000 is refused with a toast, while
                    // unchecking always goes through.
                    if (isChecked && gifts.get(giftIndex).getConditionsAmount() > conditionsLimit) {
                        MessageUtil.showToastRes(context.getApplicationContext(), ResourceIds.gift_condition_not_met);
                        // The listener is detached while reverting so setChecked(false) does not
                        // re-enter this method, then reattached.
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(false);
                        buttonView.setOnCheckedChangeListener(this);
                    } else {
                        product.setChecked(isChecked);
                        if (isChecked) {
                            holder.checkBox.setButtonDrawable(checkedDrawable);
                        } else {
                            holder.checkBox.setButtonDrawable(DrawableRes2.check_box_unchecked);
                        }
                        // Only one tier may hold selections: checking here unchecks every product
                        // of the other tiers, while other products in this same tier keep their
                        // state.
                        if (isChecked) {
                            for (int i = 0; i < gifts.size(); i++) {
                                if (i != giftIndex) {
                                    for (Gift.GiftProduct giftProduct : gifts.get(i).getGiftProducts()) {
                                        giftProduct.setChecked(false);
                                    }
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public GiftProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(ResIds.item_gift_product, parent, false);
        return new GiftProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is the product count of the tier at giftIndex, so giftIndex must be a valid
        // index into gifts.
        return gifts.get(giftIndex).getGiftProducts().size();
    }

    public interface OnGiftSelectedListener {
        void onSelectionChanged();
    }

    public static class GiftProductViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        CheckBox checkBox;
        ImageView image;
        TextView titleText;
        TextView specText;
        TextView quantityText;
        TextView priceText;

        public GiftProductViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = itemView.findViewById(IdRes.gift_check_box);
            image = itemView.findViewById(IdRes.product_image);
            titleText = itemView.findViewById(IdRes.product_title);
            priceText = itemView.findViewById(IdRes.product_price);
            quantityText = itemView.findViewById(IdRes.product_quantity);
            specText = itemView.findViewById(IdRes.product_spec);
        }
    }
}
