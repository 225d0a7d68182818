/*
 * Shows the products of one ProductArea in a RecyclerView and picks the item layout from the
 * area's show type. onCreateViewHolder inflates that layout, sets up a MultiTypeAdapterHelper with
 * the layout type and image width, and styles three card views according to the compact flag.
 * onBindViewHolder hands each product to that helper, so a holder must be created before any bind;
 * RecyclerView creates holders before binding them. The product list is taken from the area in the
 * constructor.
 */
package app.adapter3;

import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.List;

public class ProductAreaAdapter extends RecyclerView.Adapter<MultiTypeAdapterHelper.BaseViewHolder2> {
    private Context context;

    private List<Product> products;
    private MultiTypeAdapterHelper helper;
    private int itemWidth;

    private ProductArea area;
    /**
     * Set from isShowAddCart and passed to each MultiTypeAdapterHelper as its third argument.
     */
    private boolean enabled;
    private boolean selectable;
    /**
     * Read only in onCreateViewHolder, so setCompact affects only holders created after the call.
     */
    private boolean compact;

    public ProductAreaAdapter(ProductArea area, boolean isShowAddCart, boolean selectable) {
        this.area = area;
        this.products = area.getProducts();
        this.enabled = isShowAddCart;
        this.selectable = selectable;
    }

    @Override
    public void onBindViewHolder(MultiTypeAdapterHelper.BaseViewHolder2 holder, int position) {
        helper.bindItem(holder, products.get(position), position);
    }

    @Override
    public MultiTypeAdapterHelper.BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // A new helper replaces the previous one each time a holder is created, and binding always
        // uses the latest.
        helper = new MultiTypeAdapterHelper(context, this, enabled);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // Show type 1 gives the narrow layout with width 100, type 2 the wide one with 160, and
        // type 3 the list layout with -1. Any other value leaves view null and keeps the previous
        // itemWidth.
        switch (area.getShowType()) {
            case 1:
                view = inflater.inflate(ResourceIds.itemAreaProductNarrow, parent, false);
                itemWidth = 100;
                helper.setLayoutType(1);
                break;

            case 2:
                view = inflater.inflate(ResourceIds.itemAreaProductWide, parent, false);
                // Only the two named home areas force the wide item's layout width to 160dp
                // converted to pixels; other wide areas keep the width from the layout file.
                if ("home_area_panic".equals(area.getRecommendArea()) || "home_area_group".equals(area.getRecommendArea())) {
                    view.getLayoutParams().width = PriceSpanUtils.dpToPx(context, 160);
                }
                itemWidth = 160;
                helper.setLayoutType(2);
                break;

            case 3:
                view = inflater.inflate(ResourceIds.itemAreaProductList, parent, false);
                itemWidth = -1;
                helper.setLayoutType(3);
                break;
        }
        // The null check skips card styling when the show type matched no case.
        if (view != null) {
            if (compact) {
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.primaryCard));
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.secondaryCard));
                CardStyleHelper.resetCardStyle(view.findViewById(IdRes.tertiaryCard));
            } else {
                CardStyleHelper.applyCompactCardStyle(view.findViewById(IdRes.primaryCard));
                CardStyleHelper.applyCompactCardStyle(view.findViewById(IdRes.secondaryCard));
                CardStyleHelper.applyCompactCardStyle(view.findViewById(IdRes.tertiaryCard));
            }
        }
        helper.setImageSize(itemWidth);
        return new MultiTypeAdapterHelper.BaseViewHolder2(view);
    }

    /**
     * Does not notify the adapter, so holders that already exist keep their card styling.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
