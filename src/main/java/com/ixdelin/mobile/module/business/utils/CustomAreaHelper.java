/*
 * Fills the reserve home's bottom area view with its title and item list. The root passed to
 * bindView is kept so that setBackgroundColorRes can recolour it, so bindView must run first.
 */
package com.ixdelin.mobile.module.business.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.ReserveArea;

import app.ids.IdRes;
import reserve.ui.ReserveItemListAdapter;

/**
 * Binds the bottom area of the reserve home (an {@code item_area_list} view): its title and the
 * items the home loads page by page into it.
 */
public class CustomAreaHelper {
    private final Activity activity;
    private View root;

    public CustomAreaHelper(Activity activity) {
        this.activity = activity;
    }

    public void bindView(View root, ReserveArea area) {
        this.root = root;
        TextView title = root.findViewById(IdRes.area_title);
        // A non-empty alias wins: alias "" or null gives the default name.
        title.setText(TextUtils.isEmpty(area.getAlias()) ? area.getDefaultName() : area.getAlias());
        // The more link is always hidden for this area.
        root.findViewById(IdRes.view_more).setVisibility(View.GONE);
        RecyclerView list = root.findViewById(IdRes.area_list);
        // The list takes no part in nested scrolling, so it moves with the enclosing page rather
        // than on its own.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The items are the area result's home-page bottom results.
        list.setAdapter(new ReserveItemListAdapter(area.getResult().getHomePageBottomResults(), activity, false));
    }

    public void setBackgroundColorRes(int colorRes) {
        root.setBackgroundColor(activity.getResources().getColor(colorRes));
    }
}
