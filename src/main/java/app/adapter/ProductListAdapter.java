/*
 * Lays out a product list in a RecyclerView in one of two modes. Normally each product is a card,
 * small or large according to viewStyle, with one area row after the last product. With the header
 * enabled, only a header row and the area row are shown. The area row holds headerView, which
 * setArea builds from a ProductArea and which is placed into the row's container on each bind;
 * product rows are filled by one shared ProductItemBinder. The setters change state without
 * notifying, so the caller must refresh the list afterwards.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.product.adapter.ProductAreaView;
import app.product.adapter.ProductItemBinder;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.Ids;
import app.res2.Layouts;
import app.util.HomeStyleHelper;

import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.business.models.ProductArea;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {

    private ArrayList<Product> products;
    private int itemHeight;
    private ProductArea productArea;
    private View headerView;
    private Context context;
    private boolean showPrice;
    private boolean headerEnabled;
    private int viewStyle;
    /**
     * One binder serves all rows. onCreateViewHolder sets its image size, which then applies to
     * every later product bind.
     */
    private ProductItemBinder helper;

    public ProductListAdapter(Context context, ArrayList<Product> products, boolean showPrice) {
        this.context = context;
        this.products = products;
        this.showPrice = showPrice;
        this.helper = new ProductItemBinder(context, this,
                ProductPurchaseHelper.containsTagNumber(context, 3));
    }

    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, final int position) {
        if (headerEnabled) {
            // Row 0 uses the header layout and receives no data here; row 1 is the area row.
            if (position != 0) {
                // The container is emptied first so it holds at most the current area view. After
                // clearHeaderView it stays empty.
                holder.container.removeAllViews();
                if (headerView != null) {
                    holder.container.addView(headerView);
                }
            }
        } else if (getItemViewType(position) == 2) {
            holder.container.removeAllViews();
            if (headerView != null) {
                holder.container.addView(headerView);
            }
        } else {
            Product product = products.get(position);
            helper.bindProduct(holder, product, showPrice, position);
        }
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            // View types are 0 for the small card, 1 for the large card, 2 for the area row and -1
            // for the header. The header case sets the image size to MATCH_PARENT, which is -1.
            case 1:
                itemHeight = 160;
                helper.setImageSize(160);
                itemView = LayoutInflater.from(context).inflate(Layouts.product_item_large, parent, false);
                HomeStyleHelper.resetCard(itemView.findViewById(Ids.product_card));
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(Layouts.product_list_footer, parent, false);
                break;
            case -1:
                itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                helper.setImageSize(ViewGroup.LayoutParams.MATCH_PARENT);
                itemView = LayoutInflater.from(context).inflate(Layouts.product_list_header, parent, false);
                break;
            case 0:
                itemHeight = 100;
                helper.setImageSize(100);
                itemView = LayoutInflater.from(context).inflate(Layouts.product_item_small, parent, false);
                HomeStyleHelper.resetCard(itemView.findViewById(Ids.product_card));
                break;
        }
        return new ProductListViewHolder(itemView);
    }

    /**
     * With the header enabled only the header and the area row are shown;
     * otherwise the products are followed by one area row.
     */
    @Override
    public int getItemCount() {
        // For example, 5 products give 6 rows with the area row at position 5, and a null list
        // gives only the area row.
        return headerEnabled ? 2 : products == null ? 1 : products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerEnabled && position == 0) {
            return -1;
        } else if (isFooterPosition(position)) {
            return 2;
        } else {
            // Any viewStyle other than 0 selects the large card.
            return viewStyle == 0 ? 0 : 1;
        }
    }

    public void setArea(ProductArea productArea) {
        this.productArea = productArea;

        // Inflated without a parent. It replaces any earlier area view and is attached only when
        // the area row is next bound.
        headerView = LayoutInflater.from(context).inflate(Layouts.product_area_header, null);
        ProductAreaView productAreaView = new ProductAreaView(ProductPurchaseHelper.containsTagNumber(context, 5));
        productAreaView.bind(headerView, productArea);
    }

    public void updateColumns(boolean viewStyle) {
        // true takes the cart flag from containsTagNumber with 3, false from containsTagNumber
        // with 5.
        boolean cartEnabled = viewStyle
                ? ProductPurchaseHelper.containsTagNumber(context, 3)
                : ProductPurchaseHelper.containsTagNumber(context, 5);
        helper.setCartEnabled(cartEnabled);
    }

    public void clearHeaderView() {
        headerView = null;
    }

    public boolean isHeaderPosition(int position) {
        return headerEnabled && position == 0;
    }

    /**
     * The area row is position 1 when the header is enabled. Otherwise it is the position just
     * past the last product, or 0 for a null list.
     */
    public boolean isFooterPosition(int position) {
        return (headerEnabled && position == 1)
                || (!headerEnabled && position == (products == null ? 0 : products.size()));
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    public class ProductListViewHolder extends ProductItemBinder.ProductViewHolder {

        public LinearLayout container;

        public ProductListViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(Ids.area_container);
        }

    }
}
