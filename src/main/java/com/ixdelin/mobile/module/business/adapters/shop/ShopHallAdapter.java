package com.ixdelin.mobile.module.business.adapters.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.HallArea;

import java.util.List;

import res.R;

/** The halls of a shop's hall block, by name; a tap on a name reaches the block's child-click listener. */
public class ShopHallAdapter extends BaseQuickAdapter<HallArea.Hall, BaseViewHolder> {

    public ShopHallAdapter(int layoutResId, List<HallArea.Hall> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.hall_name);
    }

    @Override
    protected void convert(BaseViewHolder holder, HallArea.Hall item) {
        holder.setText(R.id.hall_name, item.name);
    }
}
