/*
 * Binds the products of one gift tier, chosen from the shared gifts list by selectedGiftIndex.
 * Each row has a cover, title, spec, a zero price, a count of one and a checkbox. The checked
 * state lives on each GiftProduct, so it survives rebinding and the adapters of other tiers can
 * see it. Each accepted check or uncheck calls the GiftSelectionListener, and GiftAdapter answers
 * by rebinding all tiers. A negative maxAmount shows rows without a checkbox button and attaches
 * no check listener.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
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

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.Gift;

import java.util.List;

import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

public class GiftProductAdapter extends RecyclerView.Adapter<GiftProductAdapter.GiftProductViewHolder> {

    private int selectedGiftIndex;
    /**
     * Highest tier threshold that may be checked. A tier whose threshold is above it shows a toast
     * instead, and a negative value makes the list read-only.
     */
    private int maxAmount;
    private List<Gift> gifts;
    private Context context;
    private List<Gift.GiftProduct> selectedProducts;
    private GiftSelectionListener listener;
    private Drawable checkedDrawable;

    public GiftProductAdapter(Context context, int index, List<Gift.GiftProduct> selectedProducts, int maxAmount, List<Gift> gifts, GiftSelectionListener listener) {
        this.context                    = context;
        this.listener                   = listener;
        this.selectedGiftIndex          = index;
        this.gifts                      = gifts;
        this.selectedProducts           = selectedProducts;
        this.maxAmount                  = maxAmount;

        checkedDrawable = context.getResources().getDrawable(DrawableRes2.checkbox_checked);
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(this.context.getResources().getColor(ColorRes.accent), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Matches on product id and on the conditionsAmount of the selected entry, so the same product
     * offered in two tiers is told apart. An entry with id 7 and amount 5000 matches id 7 only in
     * the tier whose threshold is 5000.
     */
    private boolean containsProduct(Gift.GiftProduct giftProduct, int productIndex) {
        if (this.selectedProducts == null || selectedProducts.size() == 0) {
            return false;
        }

        for (Gift.GiftProduct product : selectedProducts) {
            if (product.getId() == giftProduct.getId() && product.getConditionsAmount() == productIndex) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(final GiftProductViewHolder holder, final int position) {

        final Gift.GiftProduct product = gifts.get(selectedGiftIndex).getGiftProducts().get(position);

        // Stamps the tier threshold onto the product; this is the same field containsProduct
        // compares for selected entries.
        product.setConditionsAmount(gifts.get(selectedGiftIndex).getConditionsAmount());

        ImageLoaderHelper
                .builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, product.getProductCoverIcon(), 86, 86))
                .cacheInMemory(true)
                .sizeAll(DrawableRes2.image_placeholder)
                .into(holder.coverImage);

        holder.titleText.setText(product.getProductTitle());

        holder.specText.setText(product.getProductSpecDesc());
        // Gift products always show a price of 0 and a quantity of one.
        holder.priceText.setText(String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(0L)));
        PriceSpanUtils.setPlainPriceText(holder.priceText);
        holder.countText.setText("x1");

        if (this.maxAmount < 0) {
            holder.checkBox.setButtonDrawable(null);
        } else {
            holder.checkBox.setTag(position);
            // The old listener is removed before setChecked, so restoring a recycled checkbox's
            // state does not fire the previous row's handler.
            holder.checkBox.setOnCheckedChangeListener(null);

            // Only unchecked products look at the initial selection; a product already flagged
            // checked keeps its flag.
            if (!product.isChecked()) {
                if (containsProduct(product, gifts.get(selectedGiftIndex).getConditionsAmount())) {
                    product.setChecked(true);
                } else {
                    product.setChecked(false);
                }
            }

            holder.checkBox.setChecked(product.isChecked());

            if (product.isChecked()) {
                holder.checkBox.setButtonDrawable(checkedDrawable);

            } else {
                holder.checkBox.setButtonDrawable(DrawableRes2.checkbox_unchecked);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // When the tier's threshold is above maxAmount, the product's flag is left
                    // unchanged and a toast reports the unmet condition.
                    if (b && gifts.get(selectedGiftIndex).getConditionsAmount() > maxAmount) {

                        MessageUtil.showToastRes(context.getApplicationContext(), StringRes.gift_condition_unmet);

                    } else {

                        product.setChecked(b);

                        if (b) {
                            holder.checkBox.setButtonDrawable(checkedDrawable);

                        } else {
                            holder.checkBox.setButtonDrawable(DrawableRes2.checkbox_unchecked);
                        }

                        // only products of one gift can be selected at a time
                        if (b) {
                            // Checking clears the flags on every product of the other tiers, and
                            // unchecking leaves them alone. Those rows show the change only once
                            // rebound.
                            for (int i = 0; i < gifts.size(); ++i) {
                                if (i == selectedGiftIndex) {
                                    continue;
                                }

                                List<Gift.GiftProduct> noSelectProduts = gifts.get(i).getGiftProducts();
                                for (Gift.GiftProduct p : noSelectProduts) {
                                    p.setChecked(false);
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

        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Tapping anywhere on the row opens the product detail page for its product id,
                // separately from the checkbox.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("id", product.getProductId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public GiftProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(context).inflate(ResourceIds.item_gift_product, viewGroup, false);

        return new GiftProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // selectedGiftIndex must be a valid index into gifts, and that gift's product list must be
        // non-null.
        return gifts.get(selectedGiftIndex).getGiftProducts().size();
    }

    public interface GiftSelectionListener {
        void onSelectionChanged();
    }

    public static class GiftProductViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView coverImage;
        TextView titleText;
        TextView specText;
        TextView priceText;
        TextView countText;
        CheckBox checkBox;

        public GiftProductViewHolder(View itemView) {

            super(itemView);

            this.rootView = itemView;
            this.checkBox = itemView.findViewById(IdRes.check_box);
            this.coverImage = itemView.findViewById(IdRes.iv_product_cover);
            this.titleText = itemView.findViewById(IdRes.tv_product_title);
            this.priceText = itemView.findViewById(IdRes.tv_product_price);
            this.countText = itemView.findViewById(IdRes.tv_product_count);
            this.specText = itemView.findViewById(IdRes.tv_product_spec);
        }
    }
}
