/*
 * Shows a list of strings as rows, one TextView per row, reusing rows through a holder kept in the
 * view tag. The list is held by reference, so the caller edits it and then notifies the adapter.
 */
package app.cms.adapters;

import app.ids2.CmsLayouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    static class TextViewHolder {
        TextView text;
    }
    private Context context;
    private ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(CmsLayouts.simpleTextItem, viewGroup, false);
            holder = new TextViewHolder();
            // The inflated layout's root must itself be a TextView, or this cast fails.
            holder.text = (TextView) view;
            view.setTag(holder);
        } else {
            holder = (TextViewHolder) view.getTag();
        }

        String s = items.get(position);
        holder.text.setText(s);

        return view;
    }
}
