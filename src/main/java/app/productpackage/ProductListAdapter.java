/*
 * Lists a package's products vertically with an image, title, attribute text and member-level
 * price, and opens the product detail screen on tap. PackageProductAdapter creates it for expanded
 * package cards, passing the package's product list directly. The context captured when a row view
 * is created drives image loading, string formatting and the click navigation.
 */
package app.productpackage;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;

import java.util.List;

import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.DrawableRes2;
import app.res2.ResourceIds;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductItemViewHolder> {

    /**
     * Set in onCreateViewHolder and used afterwards by binding and click handling.
     */
    private Context context;
    private List<Product> products;

    public ProductListAdapter(List<Product> products) {
        this.products = products;
    }

    @NonNull
    @Override
    public ProductItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int inflater) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResIds.item_package_product_detail, parent, false);
        return new ProductItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemViewHolder holder, int position) {
        final Product model = products.get(position);

        // The cover icon URL is requested at 80 by 80, loaded with a placeholder for every state,
        // cached in memory and drawn with 8 dp rounded corners.
        String imageUrl = ImageUrlUtils.getScaledImageUrl(context, model.getCoverIcon(), 80, 80);
        ImageLoaderHelper.builder(context)
                .url(imageUrl)
                .sizeAll(DrawableRes2.ic_image_placeholder)
                .loadingResource(DrawableRes2.ic_image_placeholder)
                .cacheInMemory(true)
                .roundedCorners(PriceSpanUtils.dpToPx(context, 8))
                .into(holder.thumbnail);

        holder.title.setText(model.getTitle());
        holder.attributes.setText(model.getAttrText());

        // The displayed price is the level-discounted price from the member price map, not the raw
        // product price, formatted with price_format after fenToYuanDecimal.
        long price = LevelDiscount.applyLevelDiscount(context, model.getMemberPriceMap(), model.getPrice());
        holder.price.setText(String.format(context.getString(ResourceIds.price_format), PriceSpanUtils.fenToYuanDecimal(price)));
        PriceSpanUtils.setPlainPriceText(holder.price);

        // The listener is replaced on every bind, so a recycled row always opens the product it
        // now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only valid products open the detail screen, with the product id under the "id"
                // extra; others show an unavailable toast.
                if (model.isValid()) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", model.getId());
                    context.startActivity(intent);
                } else {
                    MessageUtil.showToastRes(context, ResourceIds.product_unavailable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView thumbnail;
        TextView title;
        TextView price;
        TextView attributes;

        public ProductItemViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            thumbnail = itemView.findViewById(IdRes.product_icon);
            title = itemView.findViewById(IdRes.product_title);
            price = itemView.findViewById(IdRes.product_price);
            attributes = itemView.findViewById(IdRes.product_attr);
        }
    }
}
