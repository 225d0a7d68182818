/*
 * Adapter for the product cells inside a product area, where one style number decides the item
 * layout, the row height and how many products appear. Every position reports the style as its
 * view type, so onCreateViewHolder inflates one layout per style and configures the shared
 * MultiTypeAdapterHelper. onBindViewHolder then hands each product to that helper's bind methods.
 * getItemCount caps the list per style, so an area shows at most a fixed number of cells.
 */
package app.reserve2;

import app.util.CardStyleHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper.BaseViewHolder2;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.models.Product;
import app.ids.IdRes;
import app.ids.ResourceIds;

import java.util.List;

public class ProductGridAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    private List<Product> products;
    private Context context;
    private MultiTypeAdapterHelper helper;

    private int style;

    /**
     * Row height handed to the helper when a holder is created; it is -1 for the compact style 5.
     */
    int itemHeight;

    public ProductGridAdapter(Context c, List<Product> objects, int style) {
        products = objects;
        context = c;
        this.style = style; // 当前样式
        helper = new MultiTypeAdapterHelper(context, this, AppConfig.isFeatureEnabled(context, 5));
    }

    @Override
    public int getItemCount() {
        if (this.products == null) {
            return 0;
        } else {
            // Caps: style 5 shows 2, styles 1 and 2 show 4, styles 3 and 4 show 6, and any other
            // style shows the whole list. For example, 10 products in style 3 give 6 rows, and 3
            // products in style 1 give 3.
            if (style == 5) {
                return Math.min(products.size(), 2);
            } else if (style == 2 || style == 1) {
                return Math.min(products.size(), 4);
            } else if (style == 3 || style == 4) {
                return Math.min(products.size(), 6);
            }
            return this.products != null ? this.products.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return style;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 viewHolder, int position) {
        // The card corner radius is applied only when style settings exist and the inflated layout
        // has a card container.
        if (ShopAreaUtils.getInstance().getStyleSettings() != null) {
            if(viewHolder.rootView.findViewById(IdRes.cardLayout) != null) {
                CardStyleHelper.applyCompactCardStyleWithRadius(viewHolder.rootView.findViewById(IdRes.cardLayout), true, ShopAreaUtils.getInstance().getStyleSettings().cardRadius);
            }
        }

        // Styles 1, 2 and 5 use bindItem with the position; styles 3 and 4 use bindSimpleItem
        // without it.
        if (style == 1 || style == 2 || style == 5) {

            helper.bindItem(viewHolder, products.get(position), position);
        } else if (style == 4) {
            helper.bindSimpleItem(viewHolder, products.get(position));

        } else if (style == 3) {
            helper.bindSimpleItem(viewHolder, products.get(position));
        }
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The helper is one instance for the whole adapter, so the setters in each branch change
        // state shared by all rows rather than per holder.
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = null;
        if (viewType == 1) {
            rowView = inflater.inflate(ResourceIds.productItemLarge, viewGroup, false);
            itemHeight = 100;
            helper.setLayoutType(1);
        } else if (viewType == 2) {
            rowView = inflater.inflate(ResourceIds.productItemGrid, viewGroup, false);
            itemHeight = 160;
            helper.setLayoutType(2);
        } else if (viewType == 3) {
            rowView = inflater.inflate(ResourceIds.productItemThreeColumn, viewGroup, false);
            itemHeight = 100;
        } else if (viewType == 4) {
            rowView = inflater.inflate(ResourceIds.productItemSmall, viewGroup, false);
            itemHeight = 60;
        } else if (viewType == 5) {
            rowView = inflater.inflate(ResourceIds.productItemCompact, viewGroup, false);
            itemHeight = -1;
            helper.setCompact(true);
            helper.setLayoutType(3);
            helper.setShowBorder(true);
        } else {
            rowView = inflater.inflate(ResourceIds.productItemLarge, viewGroup, false);
            itemHeight = 100;
            helper.setLayoutType(1);
        }
        helper.setItemHeight(itemHeight);
        return new BaseViewHolder2(rowView);
    }
}
