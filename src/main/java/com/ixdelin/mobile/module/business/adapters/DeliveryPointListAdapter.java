/*
 * Binds each DeliveryPoint to its row through convert, setting three text fields and toggling the
 * choose button from one adapter-wide flag.
 */
package com.ixdelin.mobile.module.business.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;

import java.util.List;

import app.ids.IdRes;

/**
 * Pick-up points near the chosen address: name, address and phone; in choose mode each row shows
 * its choose button.
 */
public class DeliveryPointListAdapter extends BaseQuickAdapter<DeliveryPoint, BaseViewHolder> {
    /**
     * One flag for every row. setChooseMode does not refresh rows itself, so rows already on
     * screen show the new state only once rebound.
     */
    private boolean chooseMode;

    public DeliveryPointListAdapter(int layoutResId, List<DeliveryPoint> data) {
        super(layoutResId, data);
    }

    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, DeliveryPoint point) {
        holder.setText(IdRes.delivery_point_name, point.getName());
        holder.setText(com.ixdelin.mobile.appmaker.R.id.delivery_point_address, point.getAddress());
        holder.setText(IdRes.delivery_point_phone, point.getServerPhone());
        // GONE rather than INVISIBLE, so outside choose mode the button takes no space in the row.
        holder.getView(IdRes.delivery_point_choose).setVisibility(chooseMode ? View.VISIBLE : View.GONE);
    }
}
