/*
 * Renders member menu entries either as a grid (style 1) or as a list (any other style). The style
 * given to the constructor decides which layout is inflated, which view ids the holder looks up
 * and which fields binding touches. The list style also follows an integer resource flag for
 * icons, and shows separator views and red-dot badges. Each tap is passed to the listener carried
 * by the tapped MemberMenuItem, so the adapter itself holds no click logic.
 */
package app.account.adapters;

import app.res.IdRes;
import app.res.IntegerRes;
import app.res.LayoutRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.MemberMenuItem;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private ArrayList<MemberMenuItem> items;

    /**
     * 1 selects the grid layout; every other value selects the list layout.
     */
    private int style;
    private boolean showIcons;

    public MenuAdapter(Context context, int style, ArrayList<MemberMenuItem> items) {
        this.context = context;
        this.style = style;
        this.items = items;
        // The flag is read once here and is true only when the resource value is exactly 1.
        this.showIcons = context.getResources().getInteger(IntegerRes.show_member_menu_icon) == 1;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MemberMenuItem item = items.get(position);

        // Falls back to getOname when the name is null or empty.
        holder.titleView.setText(TextUtils.isEmpty(item.getName()) ? item.getOname() : item.getName());
        if (style == 1) {
            // The grid always requests the icon, with an http scheme added and in-memory caching.
            // Its holder has no split or red-dot views to update.
            ImageLoaderHelper.ImageRequestBuilder loader = ImageLoaderHelper.builder()
                    .url(ImageUrlUtils.addHttpScheme(item.getIcon()))
                    .cacheInMemory(true);
            loader.into(holder.iconView);
        } else {
            // In the list style the icon view is hidden when the flag is off or the item has no
            // icon, so a reused row never keeps an old image.
            if (showIcons && !TextUtils.isEmpty(item.getIcon())) {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.ImageRequestBuilder loader = ImageLoaderHelper.builder()
                        .url(ImageUrlUtils.addHttpScheme(item.getIcon()))
                        .cacheInMemory(true);
                loader.into(holder.iconView);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            if (item.isSplit()) {
                holder.splitView.setVisibility(View.VISIBLE);
            } else {
                holder.splitView.setVisibility(View.GONE);
            }

            if (item.isShowRed()) {
                holder.redDot.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot's space, so rows line up whether or not
                // a dot is shown.
                holder.redDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (style == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_member_menu_grid, parent, false);
            return new MenuViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_member_menu_list, parent, false);
            return new MenuViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public ImageView iconView;
        public TextView titleView;
        public View redDot;
        public View splitView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // Grid holders leave clickArea, redDot and splitView null, which is why binding
            // touches them only outside style 1. Grid rows take clicks on the whole item view;
            // list rows take them only on the menu_item area.
            if (style == 1) {
                iconView = (ImageView) itemView.findViewById(IdRes.icon);
                titleView = (TextView) itemView.findViewById(IdRes.name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition gives the holder's current index. The item's listener
                        // is called directly, so every MemberMenuItem in the list needs a non-null
                        // listener.
                        int position = getLayoutPosition();
                        MemberMenuItem item = items.get(position);
                        item.getListener().onClick(v);
                    }
                });
            } else {
                iconView = (ImageView) itemView.findViewById(IdRes.menu_icon);
                titleView = (TextView) itemView.findViewById(IdRes.menu_title);
                clickArea = itemView.findViewById(IdRes.menu_item);
                splitView = itemView.findViewById(IdRes.menu_split);
                redDot = itemView.findViewById(IdRes.menu_red_dot);
                clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        MemberMenuItem item = items.get(position);
                        item.getListener().onClick(v);
                    }
                });
            }
        }
    }
}
