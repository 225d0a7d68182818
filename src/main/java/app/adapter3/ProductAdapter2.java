/*
 * Feeds a RecyclerView with product cards plus one extra block that hosts a separately inflated
 * product-area view. hasHeader, set through setSelectionMode, switches to a two-row mode made of a
 * header row and the block. viewMode, set through toggleItem, picks list cards for 0 and grid
 * cards for any other value. getItemViewType maps positions to types -1 to 2, onCreateViewHolder
 * inflates the matching layout and configures the shared MultiTypeAdapterHelper, and bindItem
 * either moves the area view into the block or hands the product to the helper. Until setData
 * runs, the block stays empty.
 */
package app.adapter3;

import res.Ids;
import app.ids.ResourceIds;
import app.util.CardStyleHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.AreaHeaderBinder;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;

public class ProductAdapter2 extends SelectableAdapter {

    private Context context;
    private int itemWidth;
    private MultiTypeAdapterHelper helper;
    /**
     * Held by reference; a null list counts as zero products.
     */
    private ArrayList<Product> products;

    private boolean editable;
    private boolean hasHeader;
    private int viewMode;
    /**
     * The single area view built in setData. A view can have only one parent, so bindItem detaches
     * it before adding it to a block's container.
     */
    private View headerView;
    private ProductArea productArea;
    private boolean compact;

    public ProductAdapter2(Context context, ArrayList products, boolean editable, boolean compact) {
        this.context = context;
        this.products = products;
        this.editable = editable;
        this.compact = compact;
        // The helper receives this adapter and the state of feature 3 from AppConfig, and its
        // compact flag is set to match this adapter's.
        helper = new MultiTypeAdapterHelper(context, this, AppConfig.isFeatureEnabled(context, 3));
        helper.setCompact(compact);
    }

    @Override
    public void setData(Object object) {
        // The argument must be a ProductArea, or the cast throws ClassCastException. Each call
        // inflates a new area view, binds it with feature 5's state and the compact flag, and
        // replaces the previous one.
        this.productArea = (ProductArea) object;
        headerView = LayoutInflater.from(context).inflate(ResourceIds.view_product_area, null);
        new AreaHeaderBinder(AppConfig.isFeatureEnabled(context, 5)).bind(headerView, productArea, compact);
    }

    // view types: -1 header, 0 list item, 1 grid item, 2 area block
    @Override
    public ProductAdapter2.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only -1, 0, 1 or 2, so every type it produces reaches a case
        // below. Creating a holder also sets itemWidth and passes sizes to the shared helper, so
        // the helper's last values come from the type created most recently, not the one being
        // bound.
        ProductAdapter2.ProductViewHolder productViewHolder = null;
        switch (viewType) {
            case -1:
                itemWidth = -1;
                helper.setImageSize(itemWidth);
                productViewHolder = new ProductViewHolder(LayoutInflater.from(context).inflate(ResourceIds.item_list_header, parent, false));
                break;
            case 0:
                itemWidth = 100;
                helper.setImageSize(itemWidth);
                helper.setColumnCount(1);
                View view = LayoutInflater.from(context).inflate(ResourceIds.item_product_list, parent, false);
                CardStyleHelper.resetCardStyle(view.findViewById(Ids.product_card));
                productViewHolder = new ProductViewHolder(view);
                break;
            case 1:
                itemWidth = 160;
                helper.setImageSize(itemWidth);
                helper.setColumnCount(2);
                View view2 = LayoutInflater.from(context).inflate(ResourceIds.item_product_grid, parent, false);
                CardStyleHelper.resetCardStyle(view2.findViewById(Ids.product_card));
                productViewHolder = new ProductViewHolder(view2);
                break;
            case 2:
                // Area blocks get no helper configuration; their content is added in bindItem.
                productViewHolder = new ProductViewHolder(LayoutInflater.from(context).inflate(ResourceIds.item_area_container, parent, false));
                break;
        }
        return productViewHolder;
    }

    public void bindItem(ProductAdapter2.ProductViewHolder holder, int position) {
        // In header mode, position 0 is left as inflated and every other position receives the
        // area view. Otherwise, the position of type 2 receives it and every other position binds
        // products at that index.
        if (hasHeader) {
            if (position != 0) {
                holder.container.removeAllViews();
                if (headerView != null) {
                    // Empties whichever container holds the area view now, because addView rejects
                    // a child that still has a parent.
                    if (headerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) headerView.getParent()).removeAllViews();
                    }
                    holder.container.addView(headerView);
                }
            }
        } else {
            if (getItemViewType(position) == 2) {
                holder.container.removeAllViews();
                if (headerView != null) {
                    if (headerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) headerView.getParent()).removeAllViews();
                    }
                    holder.container.addView(headerView);
                }
            } else {
                Product product = products.get(position);
                helper.bindProduct(holder, product, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Header mode always has two rows, the header and the block, whatever the products.
        // Otherwise it has every product plus one trailing block, so 5 products give 6 rows.
        if (hasHeader) {
            return 2;
        } else {
            return (products == null ? 0 : products.size()) + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader) {
            if (position == 0) {
                return -1;
            }
        }
        // The block check comes before viewMode, so a block position never becomes a product card.
        if (isItemEnabled(position)) {
            return 2;
        }
        if (viewMode == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ProductAdapter2.ProductViewHolder) viewHolder, position);
    }

    @Override
    public void clearSelection() {
        // Drops the area view, so blocks bound afterwards end up with an empty container; a view
        // already added elsewhere stays until that position is rebound.
        headerView = null;
    }

    @Override
    public boolean isItemSelected(int position) {
        // True only for the header row in header mode.
        return hasHeader && position == 0;
    }


    @Override
    public boolean isItemEnabled(int position) {
        // && binds tighter than ||. The block is position 1 in header mode; otherwise it is the
        // position just past the last product, such as 5 with 5 products, or 0 for a null list.
        return hasHeader && position == 1 || !hasHeader && position == (products == null ? 0 : products.size());
    }

    @Override
    public void setSelectionMode(boolean enabled) {
        this.hasHeader = enabled;
    }

    @Override
    public void toggleItem(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Non-static, so each holder belongs to an adapter instance; container is the area_container
     * LinearLayout that bindItem fills with the area view.
     */
    public class ProductViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {

        public LinearLayout container;

        public ProductViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(Ids.area_container);
        }
    }
}
