/*
 * Lists products in a RecyclerView, with an optional header row at position 0 that appears only
 * when videoUrl is non-empty. getItemViewType returns 1 for that header and 2 for every product
 * row, and getItemCount adds one row for it. onBindViewHolder shifts positions back by one to
 * index the products when the header exists. The context and ProductItemBinder are set in
 * onCreateViewHolder from the parent, so binding relies on at least one holder having been created
 * first.
 */
package app.adapter;

import app.product.adapter.ProductItemBinder;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.util.HomeStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductWithHeaderAdapter extends RecyclerView.Adapter<ProductWithHeaderAdapter.HeaderImageHolder> {

    private List<Product> products;
    private int maxItems;
    private String videoUrl;
    private Context context;
    private ProductItemBinder productBinder;


    public ProductWithHeaderAdapter(List<Product> products, String videoUrl) {
        this.products = products ;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onBindViewHolder(HeaderImageHolder holder, int position) {
        int type = getItemViewType(position);
        // View type 1 is the header image shown before the products
        if (type == 1) {
            if (TextUtils.isEmpty(videoUrl)) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setAdjustViewBounds(true);
                // The videoUrl string itself is loaded as the header image through getImageUrl,
                // with -1 and 0 as the sizes.
                ImageLoaderHelper.builder(context).url(ImageUrlUtils.getImageUrl(context, videoUrl, -1, 0)).sizeAll(DrawableRes2.image_placeholder).cacheInMemory(true).into(holder.imageView);
            }
        } else {
            // With a header, position 1 maps to products index 0; without one, positions map
            // directly.
            int index = getItemViewType(0) == 1 ? position - 1 : position;
            Product product = products.get(index);
            productBinder.bindItem(holder, product, position);
        }
    }

    @Override
    public HeaderImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Every holder creation builds a new binder, using the flag for tag number 4, and the most
        // recent binder binds all rows.
        productBinder = new ProductItemBinder(context,this, ProductPurchaseHelper.containsTagNumber(context, 4));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = null;
        maxItems = 100;
        productBinder.setImageSize(maxItems);
        if (viewType == 1) {
            view = layoutInflater.inflate(ResIds.item_header_image, parent, false);
        } else {
            view = layoutInflater.inflate(ResIds.item_product_card, parent, false);
            View cardView = view.findViewById(IdRes.product_card);
            // Card styling is reset through HomeStyleHelper on each new product card.
            HomeStyleHelper.resetCard(cardView);
        }
        return new HeaderImageHolder(view);
    }

    @Override
    public int getItemCount() {
        return TextUtils.isEmpty(videoUrl) ? products.size() : products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with a non-empty videoUrl, position 0 gives 1 and position 3 gives 2; with
        // an empty videoUrl, every position gives 2.
        return TextUtils.isEmpty(videoUrl) || position != 0 ? 2 : 1;
    }

    /**
     * A static holder with a single header image view; product rows use the fields inherited from
     * ProductViewHolder.
     */
    public static class HeaderImageHolder extends ProductItemBinder.ProductViewHolder {
        ImageView imageView;

        public HeaderImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(IdRes.header_image);
        }
    }

}
