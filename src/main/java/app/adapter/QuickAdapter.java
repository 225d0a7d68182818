/*
 * Shows one page of quick-entry shortcuts in an AdapterView; each entry is an icon and a name that
 * opens its jump URL when tapped. The constructor copies only the slice of the full list that
 * belongs to page pagePos: 10 entries per page in mode 1 and 8 otherwise. getView reuses rows
 * through a holder stored in the view tag, sizes the icon by mode and routes clicks through
 * UrlRouter2 with the entry name as title.
 */
package app.adapter;

import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.UrlRouter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.Quick;

import java.util.ArrayList;
import java.util.List;

public class QuickAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Quick> quicks;
    private int style;
    /**
     * It is static, so each constructor call sets it for every instance; it is read only inside
     * the constructor.
     */
    private static int pageSize = 8;
    private int mode;

    public QuickAdapter(Context context, List<Quick> quicks, int pagePos, int style, int mode) {
        this.context = context;
        this.style = style;
        this.quicks = new ArrayList<>();
        this.mode = mode;

        if (mode == 1) {
            pageSize = 10;
        } else {
            pageSize = 8;
        }

        // Example: mode 0 and pagePos 2 take indexes 16 to 23. If the full list has 20 entries,
        // only 16 to 19 are copied, and a page past the end leaves the adapter empty.
        int startPos = pagePos * pageSize;
        int endPos = startPos + pageSize;

        for (int i = startPos; i < endPos; i++) {
            if (i < quicks.size()) {
                this.quicks.add(quicks.get(i));
            }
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuickViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResIds.quickItem, parent, false);
            // The style 1 background is set only when a row is first inflated; recycled rows keep
            // it.
            if (style == 1) {
                convertView.setBackgroundResource(ColorRes.quickItemBackground);
            }
            holder = new QuickViewHolder();
            holder.nameText = (TextView)convertView.findViewById(IdRes.quickName);
            holder.iconImage = (ImageView)convertView.findViewById(IdRes.quickIcon);
            convertView.setTag(holder);
        } else {
            holder = (QuickViewHolder)convertView.getTag();
        }

        holder.nameText.setText(quicks.get(position).getQuickName());
        // Mode 1 forces a 38 dp icon box and requests a 38 by 38 scaled image. Other modes keep
        // the layout's size and request 45 by 45.
        if (mode == 1) {
            holder.iconImage.getLayoutParams().width = PriceSpanUtils.dpToPx(context, 38);
            holder.iconImage.getLayoutParams().height = PriceSpanUtils.dpToPx(context, 38);
            ImageLoaderHelper
                    .builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, quicks.get(position).getQuickImageUrl(), 38, 38))
                    .loadingResource(DrawableRes2.quickIconPlaceholder)
                    .into(holder.iconImage);
        } else {
            ImageLoaderHelper
                    .builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, quicks.get(position).getQuickImageUrl(), 45, 45))
                    .loadingResource(DrawableRes2.quickIconPlaceholder)
                    .into(holder.iconImage);
        }
        // A new listener is set on every bind, so a recycled row opens the entry at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                Quick quick = quicks.get(position);
                UrlRouter2.openWebUrl(context, quick.getJumpUrl(), quick.getQuickName());
            }
        });

        return convertView;
    }

    static class QuickViewHolder {
        TextView nameText;
        ImageView iconImage;
    }
}
