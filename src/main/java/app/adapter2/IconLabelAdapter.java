/*
 * Backs a small list or grid with a fixed set of two icons, paired by index with the
 * icon_label_titles string array. getCount follows the icon array, so the string array needs at
 * least two entries or getView fails on a missing label. Any extra labels are never shown.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;

public class IconLabelAdapter extends BaseAdapter {

    private Context context;
    private int[] resourceIds;
    private String[] labels;

    public IconLabelAdapter(Context context) {
        super();
        this.context = context;
        resourceIds = new int[] {R.mipmap.ic_icon_label_first, R.mipmap.ic_icon_label_second};
        labels = context.getResources().getStringArray(R.array.icon_label_titles);
    }

    @Override
    public int getCount() {
        return resourceIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer, not the label.
        return resourceIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconLabelHolder holder;

        // Views are looked up once per inflated row and found through the tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_label, parent, false);
            holder = new IconLabelHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (IconLabelHolder) convertView.getTag();
        }

        holder.icon.setImageResource(resourceIds[position]);
        holder.label.setText(labels[position]);

        return convertView;
    }

    static class IconLabelHolder {

        ImageView icon;
        TextView label;
    }
}
