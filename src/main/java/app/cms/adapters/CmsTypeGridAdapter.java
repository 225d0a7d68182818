/*
 * Shows one page of CmsType entries in a grid, each as an icon and a name. The constructor copies
 * a slice of up to eight types for the given page index. getView recycles item views through an
 * ItemHolder kept in the view's tag.
 */
package app.cms.adapters;

import app.ids2.CmsDrawables;
import app.ids2.CmsLayouts;
import app.ids2.ViewRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.cms.models.CmsType;

import java.util.ArrayList;

public class CmsTypeGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CmsType> types;

    public CmsTypeGridAdapter(Context context, ArrayList<CmsType> types, int index) {
        this.context = context;
        this.types = new ArrayList<>();
        // each page shows up to 8 types
        for(int i=index*8; i < index*8+8; i++){
            if(i<types.size()){
                this.types.add(types.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;

        // A recycled view already carries its ItemHolder in its tag, so view lookups happen once
        // per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CmsLayouts.cmsTypeGridItem, parent, false);
            holder = new ItemHolder();
            holder.titleText = (TextView) convertView.findViewById(ViewRes.typeName);
            holder.iconView = (ImageView) convertView.findViewById(ViewRes.typeIcon);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.titleText.setText(types.get(position).getName());
        // Icons are requested at 45 by 45, with placeholderIcon as the placeholder.
        ImageLoaderHelper
                .builder(context)
                .url(ImageUrlUtils.getImageUrl(context, types.get(position).getIco(), 45, 45))
                .cacheInMemory(true)
                .sizeAll(CmsDrawables.placeholderIcon)
                .into(holder.iconView);

        return convertView;
    }

    static class ItemHolder {
        TextView titleText;
        ImageView iconView;
    }
}
