/*
 * Shows a package's products as a horizontal strip of rounded product images. Each item's tap
 * either opens that product's detail screen, when linkToDetail is true, or opens the package
 * screen for the strip's first product, passing its id, attributes, stock, cover and price as
 * extras. PackageListAdapter passes its own flag through, while PackageProductAdapter always
 * passes true.
 */
package app.productpackage;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.product.activities.ProductPackageActivity;

import java.util.List;

import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.DrawableRes2;
import app.res2.ResourceIds;

public class ProductThumbAdapter extends RecyclerView.Adapter<ProductThumbAdapter.ProductThumbViewHolder> {

    private Context context;
    private List<Product> products;
    /**
     * Fixed per adapter; picks which click listener every item gets.
     */
    private boolean linkToDetail;

    public ProductThumbAdapter(List<Product> products, boolean linkToDetail) {
        this.products = products;
        this.linkToDetail = linkToDetail;
    }

    @NonNull
    @Override
    public ProductThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int inflater) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResIds.item_package_thumb, parent, false);
        return new ProductThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductThumbViewHolder holder, int position) {
        final Product product = products.get(position);

        // The view bound to thumb_separator is hidden for the first item only; the explicit
        // VISIBLE branch is needed because a recycled holder may still be hidden from position 0.
        if (position == 0) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setVisibility(View.VISIBLE);
        }

        // Loads the 80 by 80 scaled cover into the product_image view, not into the thumbnail
        // field, with placeholder, memory cache and 8 dp corners.
        String imageUrl = ImageUrlUtils.getScaledImageUrl(context, product.getCoverIcon(), 80, 80);
        ImageLoaderHelper.builder(context)
                .url(imageUrl)
                .sizeAll(DrawableRes2.ic_image_placeholder)
                .cacheInMemory(true)
                .loadingResource(DrawableRes2.ic_image_placeholder)
                .roundedCorners(PriceSpanUtils.dpToPx(context, 8))
                .into(holder.overlay);

        if (linkToDetail) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An invalid product shows an unavailable toast instead of navigating.
                    if (product.isValid()) {
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("id", product.getId());
                        context.startActivity(intent);
                    } else {
                        MessageUtil.showToastRes(context, ResourceIds.product_unavailable);
                    }
                }
            });
        } else {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every item leads to the same screen, since the data always comes from
                    // position 0 whichever item was tapped; the list is non-empty because an item
                    // was clicked.
                    Product masterProduct = products.get(0);
                    Intent intent = new Intent(context, ProductPackageActivity.class);
                    intent.putExtra("product_id", masterProduct.getId());
                    intent.putExtra("attr_text", masterProduct.getAttrText());
                    intent.putExtra("attr_key", masterProduct.getCustomAttrKey());
                    intent.putExtra("product_stock", masterProduct.getStock());
                    intent.putExtra("product_pic", masterProduct.getCoverIcon());
                    intent.putExtra("product_price", masterProduct.getPrice());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * thumbnail is bound to thumb_separator and overlay to product_image, so the product picture
     * goes to overlay.
     */
    public static class ProductThumbViewHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView thumbnail;
        ImageView overlay;

        public ProductThumbViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            thumbnail = itemView.findViewById(IdRes.thumb_separator);
            overlay = itemView.findViewById(IdRes.product_image);
        }
    }
}
