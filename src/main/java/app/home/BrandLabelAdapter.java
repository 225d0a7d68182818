/*
 * Shows a shop area's brands as cards in a RecyclerView. The constructor fixes both the card
 * styling and the shop, management and area ids. onCreateViewHolder inflates item_brand_label and
 * styles it once through CardStyleHelper. onBindViewHolder loads the brand picture, shows or hides
 * the text by label style, and wires a click that starts ShopSecondaryCategoryProductsActivity
 * with the constructor's ids plus the brand title.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.business.activities.shop.ShopSecondaryCategoryProductsActivity;
import com.ixdelin.mobile.module.business.models.Brand;

import java.util.List;

import app.ids.DrawableRes2;
import app.util.CardStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

/**
 * The brands of a shop's label area, one card each: the brand picture, and the title over the
 * subtitle for label style 0 (as the brand header shows them). A tap opens the area's products page
 * of the shop under the brand's title, as the area's "more" link does.
 */
public class BrandLabelAdapter extends RecyclerView.Adapter<BrandLabelAdapter.ViewHolder> {
    private final List<Brand> brands;
    /**
     * cardStyle2, cardRadius and compact are read only when a card is created, so every card of
     * one adapter shares the same look.
     */
    private final boolean cardStyle2;
    private final int cardRadius;
    private final boolean compact;
    /**
     * The three ids are sent unchanged with every card's click; only title_name differs from card
     * to card.
     */
    private final String shopId;
    private final String managementId;
    private final String areaKey;

    public BrandLabelAdapter(List<Brand> brands, boolean cardStyle2, int cardRadius, boolean compact, String shopId, String managementId, String areaKey) {
        this.brands = brands;
        this.cardStyle2 = cardStyle2;
        this.cardRadius = cardRadius;
        this.compact = compact;
        this.shopId = shopId;
        this.managementId = managementId;
        this.areaKey = areaKey;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_label, parent, false);
        // compact picks the compact variant of the card style; both variants take the same style
        // flag and radius.
        if (compact) {
            CardStyleHelper.applyCompactCardStyleWithRadius(view, cardStyle2, cardRadius);
        } else {
            CardStyleHelper.applyCardStyleWithRadius(view, cardStyle2, cardRadius);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Brand brand = brands.get(position);
        final Context context = holder.itemView.getContext();
        // The brand's url is the picture source here, passed through getScaledImageUrl. The
        // placeholder is DrawableRes2.image_placeholder, which is
        // R.drawable.image_placeholder_drawable_res2 and not the imagePlaceholder field.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, brand.getUrl(), -1, 120))
                .sizeAll(DrawableRes2.image_placeholder)
                .into(holder.image);
        holder.title.setText(brand.getTitle());
        holder.subtitle.setText(brand.getSubtitle());
        // Visibility is set both ways on every bind, so a recycled card hidden for another style
        // shows its text again for style 0. Any other labelStyle, such as 1, hides both texts.
        holder.title.setVisibility(brand.getLabelStyle() == 0 ? View.VISIBLE : View.GONE);
        holder.subtitle.setVisibility(brand.getLabelStyle() == 0 ? View.VISIBLE : View.GONE);
        // context is the one taken from the row at bind time, and the listener is replaced on each
        // bind, so a tap always carries this card's brand.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopSecondaryCategoryProductsActivity.class);
                // The extra keys are plain strings, so they have to match exactly the keys the
                // started activity reads.
                intent.putExtra("come_from", 33);
                intent.putExtra("area_key", areaKey);
                intent.putExtra("management_id", managementId);
                intent.putExtra("shop_id", shopId);
                intent.putExtra("title_name", brand.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero cards, so no bind runs against it.
        return brands == null ? 0 : brands.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.brand_label_image);
            title = itemView.findViewById(R.id.brand_label_title);
            subtitle = itemView.findViewById(R.id.brand_label_subtitle);
        }
    }
}
