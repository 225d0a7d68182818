/*
 * Binds each SecondCategory to a grid cell, writing its name and passing its icon URL to
 * ImageLoaderHelper.
 */
package com.ixdelin.mobile.module.business.adapters.shop;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.List;

import app.util.ImageLoaderHelper;
import res.R;

/** The cells of a shop's secondary-category grid: the category's icon and name. */
public class ShopSecondCategoryAdapter extends BaseQuickAdapter<SecondCategory, BaseViewHolder> {

    public ShopSecondCategoryAdapter(int layoutResId, List<SecondCategory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SecondCategory item) {
        holder.setText(R.id.second_category_name, item.getName());
        // Loads into the recycled cell's ImageView, so every rebind starts a load for the current
        // item's icon.
        ImageLoaderHelper.builder(getContext()).url(item.getIcon()).into((ImageView) holder.getView(R.id.second_category_icon));
    }
}
