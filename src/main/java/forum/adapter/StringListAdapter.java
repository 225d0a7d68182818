/*
 * Shows each string in the given list as one text row, reading size and items straight from that
 * list on every call.
 */
package forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import forum.res.LayoutRes;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    static class TextHolder {
        TextView label;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (convertView == null) {
            // The item_text layout's root view is itself the TextView, which is why the root is
            // cast directly below instead of looked up by id.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_text, parent, false);

            holder = new TextHolder();
            holder.label = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        // Recycled rows keep their holder in the tag, so only the text changes here.
        holder.label.setText(items.get(position));
        return convertView;
    }
}
