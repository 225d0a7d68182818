/*
 * Backs one page of a paged grid of quick-entry shortcuts, each an icon with a name that opens its
 * jump URL on tap. The constructor copies only that page's slice of the full list. getView then
 * sizes the row and the icon from the type, the optional item size and the height offset before
 * loading the icon. Pages hold 10 entries for type 1 and PAGER_SIZE entries otherwise.
 */
package app.adapter3;

import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.util.AppLog;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.UrlRouter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.Quick;

import java.util.ArrayList;
import java.util.List;

public class QuickGridAdapter extends BaseAdapter {

    /**
     * Items per page for every type except 1, which uses 10.
     */
    private static int PAGER_SIZE = 8;

    private Context context;
    private ArrayList<Quick> quicks;
    private int style;
    private int type;

    /**
     * Icon edge in dp. The value 0, which the shorter constructor leaves in place, means 38 for
     * type 1 and 45 otherwise.
     */
    private int itemSize;
    /**
     * Extra dp added to the 90 dp row height.
     */
    private int heightOffset;


    public QuickGridAdapter(Context context, List<Quick> quicks, int page, int style, int type) {
        populate(context, quicks, page, style, type);

    }

    /**
     * Copies the indices from page*pageSize up to, but not including, (page+1)*pageSize, skipping
     * any past the end. With 19 quicks and type 1, page 1 keeps indices 10 to 18 (9 items) and
     * page 2 keeps none. With another type, page 2 keeps 16 to 18.
     */
    private void populate(Context context, List<Quick> quicks, int page, int style, int type) {
        this.context = context;
        this.style = style;
        this.quicks = new ArrayList<>();
        this.type = type;
        int pageSize = type == 1 ? 10 : PAGER_SIZE;

        for (int i = page * pageSize; i < (page + 1) * pageSize; i++) {
            if (i < quicks.size())
                this.quicks.add(quicks.get(i));
        }
    }


    @Override
    public int getCount() {
        return quicks.size();
    }

    @Override
    public Object getItem(int position) {
        return quicks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuickHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_quick2, parent, false);
            // The gray background is applied only when a row is inflated. Recycled rows already
            // carry it, since style is fixed for each adapter.
            if (style == 1)
                convertView.setBackgroundResource(ColorRes.quick_gray);
            holder = new QuickHolder();
            holder.title = (TextView) convertView.findViewById(IdRes.name);
            holder.icon = (ImageView) convertView.findViewById(IdRes.icon);
            holder.container = (LinearLayout) convertView.findViewById(IdRes.container);
            convertView.setTag(holder);
        } else {
            holder = (QuickHolder) convertView.getTag();
        }

        holder.title.setText(quicks.get(position).getQuickName());

        AppLog.log("itemSize-->" + itemSize);

        // The LayoutParams are changed in place on every bind, so recycled rows always get this
        // adapter's sizes.
        holder.container.getLayoutParams().height = PriceSpanUtils.dpToPx(context, 90 + heightOffset);
        if (type == 1) {
            // The same dp value sets the icon's size and is passed as the requested image size.
            holder.icon.getLayoutParams().width = PriceSpanUtils.dpToPx(context, itemSize == 0 ? 38 : itemSize);
            holder.icon.getLayoutParams().height = PriceSpanUtils.dpToPx(context, itemSize == 0 ? 38 : itemSize);
            ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, quicks.get(position).getQuickImageUrl(), itemSize == 0 ? 38 : itemSize, itemSize == 0 ? 38 : itemSize)).sizeAll(DrawableRes2.image_placeholder).cacheInMemory(true).into(holder.icon);
        } else {
            holder.icon.getLayoutParams().width = PriceSpanUtils.dpToPx(context, itemSize == 0 ? 45 : itemSize);
            holder.icon.getLayoutParams().height = PriceSpanUtils.dpToPx(context, itemSize == 0 ? 45 : itemSize);
            ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, quicks.get(position).getQuickImageUrl(), itemSize == 0 ? 45 : itemSize, itemSize == 0 ? 45 : itemSize)).sizeAll(DrawableRes2.image_placeholder).cacheInMemory(true).into(holder.icon);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with a null or empty jump URL do nothing. Otherwise the URL is opened
                // together with the entry's name.
                Quick quick = quicks.get(position);
                if (TextUtils.isEmpty(quick.getJumpUrl()))
                    return;
                UrlRouter2.openWebUrl(context, quick.getJumpUrl(), quick.getQuickName());
            }
        });

        return convertView;
    }

    static class QuickHolder {
        TextView title;
        ImageView icon;
        LinearLayout container;
    }

    public QuickGridAdapter(Context context, List<Quick> quicks, int page, int style, int type, int itemSize, int heightOffset) {
        populate(context, quicks, page, style, type);
        this.itemSize = itemSize;
        this.heightOffset = heightOffset;
    }
}
