/*
 * Lists a shop's product categories as tappable names in a RecyclerView. Each bind sets the name
 * and a click listener that depends on whether the category has sub-categories. Those with
 * sub-categories open ShopTypeActivity with the mall and category ids, and the rest open
 * ProductsActivity filtered to that category and to the shop given through setShopId.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.activities.ShopTypeActivity;
import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.ProductTypeViewHolder> {
    private Context context;
    private List<ProductType> productTypes;
    /**
     * Read when a category without sub-categories is tapped, not when it is bound; it stays null
     * until setShopId is called.
     */
    private String shopId;

    public ProductTypeAdapter(Context context, List<ProductType> productTypes) {
        this.context = context;
        this.productTypes = productTypes;
    }

    /**
     * Runs on every bind and replaces the listener each time, so a recycled row follows its
     * current category.
     */
    private void bindProductType(ProductTypeViewHolder viewHolder, final ProductType productType) {
        viewHolder.nameText.setText(productType.getName());
        // categories with sub-categories open the category page, others list products directly
        if (productType.getSecondaryCount() > 0) {
            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopTypeActivity.class);
                    intent.putExtra("intent_key_mall_id", productType.getMallObjectId());
                    // The category id travels as a string here, while the ProductsActivity branch
                    // passes the raw id.
                    intent.putExtra("intent_key_category_id", String.valueOf(productType.getId()));
                    intent.putExtra("intent_key_category_name", productType.getName());
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductsActivity.class);
                    intent.putExtra("title", productType.getName());
                    intent.putExtra("id", productType.getId());
                    // shopId is read at click time, so calling setShopId after rows are bound
                    // still takes effect.
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("from_shop", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ProductTypeViewHolder viewHolder, int i) {
        bindProductType(viewHolder, productTypes.get(i));
    }

    @Override
    public ProductTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProductTypeViewHolder(inflater.inflate(ResourceIds.productTypeItem, viewGroup, false));
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productTypes == null ? 0 : productTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so every holder can be reused for any position.
        return 1;
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter.
     */
    public class ProductTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ProductTypeViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(IdRes.typeName);
        }
    }
}
