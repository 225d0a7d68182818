/*
 * Shows a full product list in one of two layouts, switched by a style number. getItemViewType
 * maps style 2 to the large layout and every other style to the grid layout. onCreateViewHolder
 * inflates that layout, resets its card style, and sets the shared helper's item height and layout
 * type. Binding then passes each product and its position to the helper.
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
import com.ixdelin.mobile.module.common.models.Product;
import app.ids.IdRes;
import app.ids.ResourceIds;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<BaseViewHolder2> {
    private List<Product> products;
    private Context context;
    private MultiTypeAdapterHelper helper;
    private int style;

    public ProductListAdapter(Context c, List<Product> objects, int style) {
        products = objects;
        context = c;
        this.style = style; // 当前样式
        helper = new MultiTypeAdapterHelper(context, this, AppConfig.isFeatureEnabled(context, 5));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder2 viewHolder, int position) {
        Product item = products.get(position);
        helper.bindItem(viewHolder, item, position);
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView;
        if (viewType == 1) {
            rowView = inflater.inflate(ResourceIds.productItemLarge, viewGroup, false);
            // Card style is reset right after inflation; height 100 and layout type 1 go with the
            // large layout, and 160 and type 2 with the grid.
            CardStyleHelper.resetCardStyle((rowView.findViewById(IdRes.cardLayout)));
            helper.setItemHeight(100);
            helper.setLayoutType(1);
        } else {
            rowView = inflater.inflate(ResourceIds.productItemGrid, viewGroup, false);
            CardStyleHelper.resetCardStyle((rowView.findViewById(IdRes.cardLayout)));
            helper.setItemHeight(160);
            helper.setLayoutType(2);
        }
        return new BaseViewHolder2(rowView);
    }

    /**
     * Only stores the style; getItemViewType reads it on later calls.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Style 2 maps to view type 1 (large); any other style, for example 1 or 3, maps to view type
     * 2 (grid).
     */
    @Override
    public int getItemViewType(int position) {
        return style == 2 ? 1 : 2;
    }
}
