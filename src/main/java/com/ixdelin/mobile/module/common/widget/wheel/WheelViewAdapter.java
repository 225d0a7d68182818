package com.ixdelin.mobile.module.common.widget.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView: how many there are and the view of each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
