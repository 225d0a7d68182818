package com.ixdelin.mobile.module.business.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ProductAdapter;
import app.ids.IdRes;

import com.ixdelin.mobile.module.business.models.ProductArea;

/**
 * Fills a home list card with a recommend area: its title (config title, else alias, else default
 * name) over a two-column grid of its products, priced as a plain list (level-discounted price).
 */
public class RecommendAreaBinder {
    private View view;

    /** productStyle is the home's product style, a layout choice and no list type of ProductAdapter. */
    public RecommendAreaBinder(int productStyle) {
    }

    public void bind(View view, ProductArea area) {
        this.view = view;
        TextView title = view.findViewById(IdRes.section_title);
        if (title != null) {
            title.setText(area.getConfig() != null ? area.getConfig().getTitleName()
                    : TextUtils.isEmpty(area.getAlias()) ? area.getDefaultName() : area.getAlias());
        }
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        recyclerView.setAdapter(new ProductAdapter(false, area.getProducts()));
    }

    public void setBackgroundColorRes(int colorRes) {
        if (view != null) {
            view.setBackgroundResource(colorRes);
        }
    }
}
