/*
 * Shows one page of up to 20 entries followed by the source list's last entry, each drawn from the
 * bitmap ContentRenderer returns for it. The constructor copies this slice, so later changes to
 * the source list are not seen.
 */
package app.adapter2;

import app.util.ContentRenderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdelin.mobile.module.common.R;

import java.util.ArrayList;

public class PagedImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> urls;

    public PagedImageAdapter(Context context, ArrayList<String> urls, int page) {
        super();
        this.context = context;
        this.urls = new ArrayList<>();
        // take up to 20 entries for this page, then append the list's last entry
        int start = page * 20;
        // With 45 entries, page 1 copies indices 20 to 39 and appends index 44, giving 21 items;
        // page 2 copies 40 to 44 and appends 44 again. An empty source list makes the final get
        // throw.
        int end = start + 20;
        for (int i = start; i < end; i++) {
            if (i < urls.size()) {
                this.urls.add(urls.get(i));
            }
        }
        this.urls.add(urls.get(urls.size() - 1));
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 20 is the appended entry only on a full page, where it yields null. On a
        // shorter page the appended entry is returned like any other.
        return position == 20 ? null : urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PagedImageHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paged_image, parent, false);
            holder = new PagedImageHolder();
            holder.imageView = (ImageView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (PagedImageHolder) convertView.getTag();
        }

        holder.imageView.setImageBitmap(ContentRenderer.getInstance(context).getBitmap(urls.get(position)));

        return convertView;
    }

    static class PagedImageHolder {

        ImageView imageView;
    }
}
