/*
 * Shows products in a RecyclerView as either a one-column list or a two-column grid, chosen by
 * viewMode when a holder is created. Binding is delegated to a MultiTypeAdapterHelper. The helper
 * is rebuilt with an image size and column count each time a holder is created, so the most recent
 * helper binds all rows.
 */
package app.adapter3;

import app.util.CardStyleHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    public static class ProductViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {
        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }

    private MultiTypeAdapterHelper helper;
    private Context context;
    private List<Product> products;
    // 10: single-column list, 20: two-column grid
    private int viewMode;

    public ProductAdapter(List<Product> products) {
        this.products = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Built with this adapter and a feature flag read from AppConfig.
        helper = new MultiTypeAdapterHelper(context,this, AppConfig.isFeatureEnabled(context, 4));
        View v;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewMode) {

            case 10:
            // viewMode starts at 0, so until a mode is set this default gives the list layout.
            default:
                helper.setImageSize(100);
                helper.setColumnCount(1);
                v = inflater.inflate(ResourceIds.item_product_list, parent, false);
                CardStyleHelper.resetCardStyle(v.findViewById(IdRes.card_container));
                break;

            case 20:
                helper.setImageSize(160);
                helper.setColumnCount(2);
                v = inflater.inflate(ResourceIds.item_product_grid, parent, false);
                CardStyleHelper.resetCardStyle(v.findViewById(IdRes.card_container));
                break;
        }
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Product product = products.get(position);
        helper.bindItem(holder, product, position);
    }

    /**
     * true picks the grid layout and false the list. The choice affects only holders created
     * afterwards.
     */
    public void setWideMode(boolean wideMode) {
        if (wideMode) {
            viewMode = 20;
        } else {
            viewMode = 10;
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void toggleViewMode() {
        // Any mode other than 20, including the initial 0, switches to the grid.
        // notifyDataSetChanged then rebinds the rows.
        if (viewMode == 20) {
            viewMode = 10;
        } else {
            viewMode = 20;
        }
        notifyDataSetChanged();
    }
}
