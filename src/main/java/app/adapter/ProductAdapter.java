/*
 * Shows Product cards in a RecyclerView, in a small or large layout chosen by viewMode, and leaves
 * the filling of each card to a ProductItemBinder. onCreateViewHolder inflates the layout for the
 * view type and builds a new binder, whose image size then applies to all later binds.
 * toggleLayoutMode flips the mode, updates the binder's image size and forces a full rebind, so
 * RecyclerView creates rows of the new type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.product.adapter.ProductItemBinder;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.Ids;
import app.res2.Layouts;
import app.util.HomeStyleHelper;

import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

/**
 * Product cards in one of two sizes. getItemViewType gives one view type per layout mode, so rows
 * are created with the layout of the current viewMode.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private List<Product> products;

    private Context context;

    /**
     * Replaced on every onCreateViewHolder call, so all binds use the binder and image size from
     * the most recent create or layout toggle.
     */
    private ProductItemBinder helper;

    /**
     * Layout mode: 10 or 20; any other value is laid out like 10.
     */
    private int viewMode;

    /**
     * viewMode starts at 0, which getItemViewType maps to 10, the small layout. The list is held
     * by reference.
     */
    public ProductAdapter(List<Product> pros) {
        products = pros;
    }

    @Override
    public int getItemViewType(int position) {
        return viewMode == 20 ? 20 : 10;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        Product productItem = products.get(position);
        // helper is set by onCreateViewHolder, which RecyclerView runs before any holder is bound.
        helper.bindItem(holder, productItem, position);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent view, so it exists only after the first row is
        // created.
        context = parent.getContext();
        helper = new ProductItemBinder(context, this, ProductPurchaseHelper.containsTagNumber(context, 4));
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = null;
        switch (viewType) {
            // getItemViewType only returns 10 or 20. Type 10 and the default case use the small
            // layout with image size 100; type 20 uses the large layout with 160.
            case 10:
                helper.setImageSize(100);
                itemView = inflater.inflate(Layouts.product_item_small, parent, false);
                HomeStyleHelper.resetCard(itemView.findViewById(Ids.product_card));
                break;
            case 20:
                helper.setImageSize(160);
                itemView = inflater.inflate(Layouts.product_item_large, parent, false);
                HomeStyleHelper.resetCard(itemView.findViewById(Ids.product_card));
                break;
            default:
                helper.setImageSize(100);
                itemView = inflater.inflate(Layouts.product_item_small, parent, false);
                HomeStyleHelper.resetCard(itemView.findViewById(Ids.product_card));
                break;
        }
        return new ProductViewHolder(itemView);
    }

    /**
     * Only stores the mode. It neither changes the binder's image size nor notifies, so the caller
     * must refresh the list for the change to show.
     */
    public void setLayoutMode(boolean block) {
        if (block) {
            this.viewMode = 20;
        } else {
            this.viewMode = 10;
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void toggleLayoutMode() {
        if (this.viewMode == 20) {
            this.viewMode = 10;
        } else {
            this.viewMode = 20;
        }
        if (helper != null) {
            helper.setImageSize(this.viewMode == 20 ? 160 : 100);
        }
        this.notifyDataSetChanged();
    }

    public static class ProductViewHolder extends ProductItemBinder.ProductViewHolder {
        public ProductViewHolder(View view) {
            super(view);
        }
    }

}
