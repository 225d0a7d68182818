/*
 * Fills a BaseAdapter list with category rows, each made of a label and a colored strip. Selection
 * goes by category id, not by position: setSelectedId stores the id and redraws, and getView
 * paints the matching row with accent colors on the strip and label. Rows are recycled through a
 * RowHolder kept in the view's tag, so the child views are looked up once per inflated row.
 */
package reserve.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.LayoutIds2;
import app.res.ViewIds;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private Context context;
    private List<ReserveCategory> categories;
    /**
     * Null or empty means no row is selected, because getView checks TextUtils.isEmpty before
     * comparing.
     */
    private String selectedId;

    public CategoryListAdapter(Context context, List<ReserveCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder mHolder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    LayoutIds2.categoryListItem, parent, false);

            mHolder = new RowHolder();

            mHolder.label = (TextView) convertView
                    .findViewById(ViewIds.categoryLabel);

            mHolder.strip = convertView.findViewById(ViewIds.categoryStrip);

            convertView.setTag(mHolder);

        } else {

            // A recycled row was inflated by this method, which left its RowHolder in the tag.
            mHolder = (RowHolder) convertView.getTag();

        }

        ReserveCategory category = categories.get(position);

        mHolder.label.setText(category.getName());

        if (!TextUtils.isEmpty(selectedId) && selectedId.equals(category.getId())) {
            mHolder.strip.setBackgroundColor(context.getResources().getColor(ColorRes.accent));
            mHolder.label.setTextColor(context.getResources().getColor(ColorRes.accent));
            mHolder.label.setBackgroundColor(context.getResources().getColor(ColorRes.selectedBackground));
        } else {
            mHolder.strip.setBackgroundColor(context.getResources().getColor(ColorRes.plainBackground));
            mHolder.label.setTextColor(context.getResources().getColor(ColorRes.normalText));
            mHolder.label.setBackgroundColor(context.getResources().getColor(ColorRes.plainBackground));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // No null check here, so the list passed to the constructor must not be null.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RowHolder {
        TextView label;

        View strip;

    }
}
