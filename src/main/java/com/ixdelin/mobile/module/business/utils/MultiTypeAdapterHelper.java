package com.ixdelin.mobile.module.business.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MultiTypeAdapterHelper {

    /** Row holder of the area and product lists; rootView is the row itself. */
    public static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public View rootView;

        public BaseViewHolder2(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }
}
