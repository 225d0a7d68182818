/*
 * Supplies sticky section headers for a product list. Each product's head index serves both as its
 * header id and as the index of the second category whose name the header shows.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.LayoutRes;
import app.touch.StickyHeaderCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.List;

public class StickyHeaderAdapter implements StickyHeaderCallback<StickyHeaderAdapter.HeaderHolder> {
    private Context context;
    private List<Product> products;
    private List<SecondCategory> categories;

    public StickyHeaderAdapter(Context context, List<Product> products, List<SecondCategory> categories) {
        this.context = context;
        this.products = products;
        this.categories = categories;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated against the given parent for its layout params, but not attached to it.
        final View view = LayoutInflater.from(context).inflate(LayoutRes.item_product_header2, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        // Products that share a head index get the same header id, which groups them under one
        // header.
        return products.get(position).getHeadIndex();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The head index must be a valid position in categories. For example, a product with head
        // index 2 shows categories.get(2).getName().
        viewholder.headerText.setText(categories.get(products.get(position).getHeadIndex()).getName());
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(IdRes.stickyHeader);
        }
    }
}
