/*
 * Supplies sticky section headers for a product list. Each product's headIndex serves both as its
 * header id and as the index into the category list whose name the header shows. Both lists are
 * kept by reference and read by position on each call, so every headIndex must lie within the
 * category list's range.
 */
package app.cart.adapter;

import app.ids.ResourceIds;
import app.ids.ViewIds;
import app.touch.StickyHeaderCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.WaimaiProductCategory;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class CategoryHeaderAdapter implements StickyHeaderCallback<CategoryHeaderAdapter.HeaderViewHolder> {
    private Context context;
    private List<Product> products;
    private List<WaimaiProductCategory> categories;

    public CategoryHeaderAdapter(Context context, List<Product> products, List<WaimaiProductCategory> categories) {
        this.context = context;
        this.products = products;
        this.categories = categories;
    }

    @Override
    public CategoryHeaderAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.categoryHeaderItem, parent, false);
        return new CategoryHeaderAdapter.HeaderViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        // Products with the same headIndex get the same header id.
        return products.get(position).getHeadIndex();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {

        // The category is found by the same headIndex that getHeaderId returns, so the name always
        // matches the header id.
        holder.nameView.setText(categories.get(products.get(position).getHeadIndex()).getName());
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public HeaderViewHolder(View v) {
            super(v);
            nameView = v.findViewById(ViewIds.categoryName);
        }
    }
}
