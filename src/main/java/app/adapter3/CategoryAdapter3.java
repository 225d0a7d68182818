/*
 * Feeds a list of product categories to an AdapterView and marks one category as selected by its
 * id. The constructor picks the first selection and setSelectedId changes it and triggers a
 * redraw. getView reuses row views through a holder kept in the view's tag, then styles each row
 * as selected or normal by comparing its category id with selectedId.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

/**
 * The adapter for showing product categroies.
 */
public class CategoryAdapter3 extends BaseAdapter {

    private List<ProductType> items;
    /**
     * Holds a category id, not a row position; getView compares it with ProductType.getId for each
     * row.
     */
    private int selectedId;
    private Context context;

    public CategoryAdapter3(Context context, List<ProductType> items, int currentId) {
        this.context = context;
        this.items = items;
        // A currentId of 0 means no selection was passed, so the first item's id is used; with a
        // null or empty list selectedId stays 0 and no row matches unless a category has id 0.
        if (currentId == 0) {
            if (items != null && items.size() > 0) {
                selectedId = items.get(0).getId();
            }
        } else {
            this.selectedId = currentId;
        }
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
        // A redraw is needed because each row's highlight is decided only inside getView.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id; category ids are used only for selection.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A null convertView means no recycled row, so one is inflated and its child views are
        // cached in a holder stored as the view's tag; recycled rows read that holder back instead
        // of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.itemCategory,
                    parent, false);
            holder = new CategoryViewHolder();
            holder.indicator = convertView.findViewById(IdRes.categoryIndicator);
            holder.label = (TextView) convertView.findViewById(IdRes.categoryName);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        ProductType category = items.get(position);
        holder.label.setText(category.getName());
        // Both branches set the indicator, text color and background, so a recycled row does not
        // keep the styling of the category it showed before.
        if (category.getId() == selectedId) {
            holder.indicator.setVisibility(View.VISIBLE);
            holder.label.setTextColor(context.getResources().getColor(ColorRes.highlightText));
            holder.label.setBackgroundColor(context.getResources().getColor(ColorRes.highlightBackground));
        } else {
            holder.indicator.setVisibility(View.GONE);
            holder.label.setTextColor(context.getResources().getColor(ColorRes.normalText));
            holder.label.setBackgroundColor(context.getResources().getColor(ColorRes.normalBackground));
        }

        return convertView;
    }

    class CategoryViewHolder {
        View indicator;
        TextView label;
    }
}
