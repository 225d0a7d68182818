/*
 * Backs a list of text rows in which one index is highlighted by swapping background and text
 * colours. Row views are recycled through a tag holder, and the highlight is recomputed on every
 * getView, so changing the selected index only needs a redraw.
 */
package app.adapter3;

import app.ids.ColorRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SelectableTextAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;
    private int selectedIndex;

    public SelectableTextAdapter(Context context, ArrayList<String> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Changes the highlight and notifies the list so visible rows repaint immediately; an index
     * outside the list leaves every row unhighlighted.
     */
    public void select(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder rowView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.itemSelectableText, parent, false);
            rowView = new TextViewHolder();
            // The inflated layout root itself is cast to TextView, so the row layout must be a
            // single TextView.
            rowView.label = (TextView) convertView;
            convertView.setTag(rowView);
        } else {
            rowView = (TextViewHolder) convertView.getTag();
        }

        rowView.label.setText(items.get(position));

        if (selectedIndex == position) {
            rowView.label.setBackgroundColor(context.getResources().getColor(ColorRes.selectedBackground));
            rowView.label.setTextColor(context.getResources().getColor(ColorRes.selectedText));
        } else {
            rowView.label.setBackgroundColor(context.getResources().getColor(ColorRes.normalBackground));
            rowView.label.setTextColor(context.getResources().getColor(ColorRes.normalText));
        }

        return convertView;
    }

    /**
     * Unlike select, this does not notify observers; rows keep their old colours until the list
     * next redraws.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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
        return position;
    }

    class TextViewHolder {
        TextView label;
    }
}
