/*
 * Shows product types as rows with a circular icon and a name in a RecyclerView, and forwards a
 * tap on a row to the ProductClickListener given at construction. The adapter keeps the list, the
 * listener and the context and hands all three to each holder on bind. This lets the holder stay
 * static and hold no reference to the adapter.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.listener.ProductClickListener;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

public class ProductTypeAdapter2 extends RecyclerView.Adapter<ProductTypeAdapter2.ProductTypeHolder> {


    private List<ProductType> productTypes;
    private Context context;
    private ProductClickListener listener;


    public ProductTypeAdapter2(List<ProductType> productTypes, ProductClickListener listener, Context context) {
        this.productTypes = productTypes;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ProductTypeHolder holder, int position) {
        // The listener and context are passed again on every bind, so a recycled holder's click
        // handler points at the type it now shows.
        holder.bindProduct(productTypes.get(position), listener, context);
    }

    @Override
    public ProductTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(LayoutRes.item_two_product, parent, false);
        ProductTypeHolder holder = new ProductTypeHolder(root);
        // The holder is also stored as the root view's tag, so code that has only the view can
        // reach it.
        root.setTag(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return productTypes.size();
    }

    public static class ProductTypeHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public ProductTypeHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(IdRes.product_icon);
            name = (TextView) itemView.findViewById(IdRes.product_name);
        }

        public void bindProduct(final ProductType productType, final ProductClickListener listener, final Context context) {
            // The icon URL is requested scaled to 48 by 48 and drawn as a circle, using the image
            // placeholder both while loading and through sizeAll.
            ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, productType.getIcon(), 48, 48)).asCircle().cacheInMemory(true).sizeAll(DrawableRes2.image_placeholder).loadingResource(DrawableRes2.image_placeholder).into(icon);
            name.setText(productType.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the constructor expects a
                    // non-null one.
                    listener.onProductClick(productType);
                }
            });
        }
    }
}
