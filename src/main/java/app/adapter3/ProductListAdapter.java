/*
 * Shows a list of products in one of three card layouts, chosen by the viewType passed to the
 * constructor. Every holder is bound through one shared MultiTypeAdapterHelper. The helper's image
 * size, layout type and border are set each time a holder is created, and its feature flag starts
 * from AppConfig feature 5 and can be switched by setCompactMode.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.CardStyleHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {
    private Context context;
    private List<Product> products;
    /**
     * Layout style fixed at construction: 1, 3, or any other value for the default style 2.
     */
    private int viewType;
    private MultiTypeAdapterHelper helper;

    public ProductListAdapter(Context context, List<Product> products, int viewType) {
        this.context = context;
        this.products = products;
        this.viewType = viewType;
        helper = new MultiTypeAdapterHelper(context, this, AppConfig.isFeatureEnabled(context, 5));
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, int position) {
        Product product = products.get(position);
        helper.bindProduct(holder, product, position);
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from((context));
        View view = null;
        switch (viewType) {
            case 1:
                view = inflater.inflate(ResourceIds.item_product_style1, parent, false);
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.product_card));
                helper.setImageSize(100);
                helper.setLayoutType(1);
                break;
            // Placed before case 3, but it runs only when viewType is neither 1 nor 3.
            default:
                view = inflater.inflate(ResourceIds.item_product_style2, parent, false);
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.product_card));
                helper.setImageSize(160);
                helper.setLayoutType(2);
                break;
            case 3:
                view = inflater.inflate(ResourceIds.item_product_style3, parent, false);
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.product_card));
                // Style 3 sets image size -1 and turns the border on; the other styles leave the
                // border setting as it was.
                helper.setImageSize(-1);
                helper.setShowBorder(true);
                helper.setLayoutType(3);
                break;
        }

        return new ProductListViewHolder(view);
    }

    public class ProductListViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {

        public ProductListViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public void setCompactMode(boolean compactMode) {
        // Compact mode reads feature 5, the same flag as the constructor, and non-compact mode
        // reads feature 6. The adapter is not notified, so rows change on their next bind.
        boolean b = compactMode ? AppConfig.isFeatureEnabled(context, 5) : AppConfig.isFeatureEnabled(context, 6);
        helper.setFeatureEnabled(b);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }
}
