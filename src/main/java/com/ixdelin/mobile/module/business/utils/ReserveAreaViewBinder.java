package com.ixdelin.mobile.module.business.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.ReserveArea;

/** Fills the area-info row of a reserve list: the area's name (its alias when it has one). */
public class ReserveAreaViewBinder {
    private final Activity activity;

    public ReserveAreaViewBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, ReserveArea area) {
        TextView name = new TextView(activity);
        name.setText(TextUtils.isEmpty(area.getAlias()) ? area.getDefaultName() : area.getAlias());
        ((ViewGroup) view).addView(name);
    }
}
