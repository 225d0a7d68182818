/*
 * Shows one page of at most eight shop categories in a grid, each cell an icon and a name that
 * opens a web page for that category when tapped. The constructor copies the requested page's
 * slice of the full list once, so later changes to the caller's list do not reach the grid.
 * getView reuses cells through a tag-held view holder and rebinds text, icon and click handler on
 * every call.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.UrlRouter2;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.ShopCategory;

import java.util.ArrayList;

public class ShopCategoryAdapter extends BaseAdapter {

    private Context activity;
    private ArrayList<ShopCategory> categories;

    public ShopCategoryAdapter(Context activity, ArrayList<ShopCategory> categories, int page) {
        this.activity = activity;
        this.categories = new ArrayList<>();
        // each page shows at most 8 categories
        int minIndex = page * 8;
        int maxIndex = minIndex + 8;
        for (int i = minIndex; i < maxIndex; i++) {
            if (i < categories.size())
                this.categories.add(categories.get(i));
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ShopCategoryViewHolder viewHolder;
        if (view == null) {
            // The holder caches the two child views so a recycled cell skips the findViewById
            // lookups.
            view = LayoutInflater.from(activity).inflate(ResourceIds.mcommon_grid_item_icon_txt, viewGroup, false);
            viewHolder = new ShopCategoryViewHolder();
            viewHolder.title = (TextView) view.findViewById(IdRes.mcommon_cat_title);
            viewHolder.icon = (ImageView) view.findViewById(IdRes.mcommon_cat_icon);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ShopCategoryViewHolder) view.getTag();
        }

        viewHolder.title.setText(categories.get(position).getName());
        // The icon URL is asked for at 45 by 45 and cropped; the default icon shows while it
        // loads.
        ImageLoaderHelper.builder(activity).url(ImageUrlUtils.getScaledImageUrl(activity, categories.get(position).getIcon(), 45, 45))
                .loadingResource(DrawableRes2.mcommon_default_icon).crop(true)
                .into(viewHolder.icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is read again at tap time from this adapter's own page slice, using
                // the position captured when the cell was bound.
                ShopCategory category = categories.get(position);
                if (category != null) {
                    UrlRouter2.openWebUrl(activity, "https://www.mall.example/mallshop/category/" + category.getObjectId(), category.getName());
                }
            }
        });

        return view;
    }

    static class ShopCategoryViewHolder {
        TextView title;
        ImageView icon;
    }
}
