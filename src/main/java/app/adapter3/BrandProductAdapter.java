/*
 * Shows an optional brand header above a product list in a RecyclerView. When a brand is set,
 * position 0 uses view type 1 and is bound by bindHeader, and every later position maps to
 * products at position minus one. With no brand, positions map straight onto the list.
 * onCreateViewHolder stores the parent's context and builds the product binding helper, so both
 * stay null until the first holder is created, and binding relies on that order. Product rows are
 * bound by MultiTypeAdapterHelper with the adapter position, not the list index.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.CardStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.Brand;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class BrandProductAdapter extends RecyclerView.Adapter<BrandProductAdapter.BrandViewHolder> {
    /**
     * Rebuilt on every onCreateViewHolder call, so product rows are bound through whichever
     * instance was created last.
     */
    private MultiTypeAdapterHelper productHelper;

    private Context context;
    private Brand brand;

    private List<Product> products;

    public BrandProductAdapter(List<Product> products) {
        this.products = products;
    }

    /**
     * Does nothing when no brand is set. The image URL is requested through getScaledImageUrl with
     * -1 and 120, and the placeholder shows while it loads. The title and subtitle block appears
     * only for label style 0; any other style hides it and leaves the image alone.
     */
    private void bindHeader(BrandViewHolder holder) {
        if (brand == null) {
            return;
        }

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, brand.getUrl(), -1, 120))
                .sizeAll(DrawableRes2.image_placeholder)
                .cacheInMemory(true)
                .loadingResource(DrawableRes2.image_placeholder)
                .into(holder.image);

        if (brand.getLabelStyle() == 0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.title.setText(brand.getTitle());
            holder.subtitle.setText(brand.getSubtitle());
        } else {
            holder.layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            bindHeader(holder);
        } else {
            // Example: with a brand and three products the count is 4, and position 2 reads
            // products.get(1).
            int pos = brand == null ? position : position - 1;
            final Product product = products.get(pos);
            productHelper.bindProduct(holder, product, position);
        }
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        productHelper = new MultiTypeAdapterHelper(context, this, AppConfig.isFeatureEnabled(context, 4));

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView;

        if (1 == viewType) {
            itemView = inflater.inflate(ResourceIds.item_brand_header, parent, false);
        } else {
            // Product rows get image size 100 and layout type 1 before the card style is reset;
            // the header path sets neither.
            productHelper.setImageSize(100);
            productHelper.setLayoutType(1);
            itemView = inflater.inflate(ResourceIds.item_product_style1, parent, false);
            CardStyleHelper.resetCardStyle(itemView.findViewById(IdRes.product_card));
        }

        return new BrandViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // With a brand and an empty product list, this still yields one row, the header.
        return brand == null ? products.size() : products.size() + 1;
    }

    /**
     * Only stores the brand and notifies nothing, so the header and the position shift appear only
     * after the adapter is next refreshed.
     */
    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && brand != null ? 1 : 2;
    }

    public static class BrandViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {
        ImageView image;
        TextView title;
        TextView subtitle;
        LinearLayout layout;

        public BrandViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(IdRes.brand_image);
            title = (TextView) itemView.findViewById(IdRes.brand_title);
            subtitle = (TextView) itemView.findViewById(IdRes.brand_subtitle);
            layout = (LinearLayout) itemView.findViewById(IdRes.brand_label_layout);
        }
    }
}
