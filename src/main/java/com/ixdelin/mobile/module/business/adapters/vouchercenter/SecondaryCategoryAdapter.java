/*
 * Highlights one row by comparing each bound row's layout position with a single stored index.
 */
package com.ixdelin.mobile.module.business.adapters.vouchercenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.List;

import app.ids.R;

/** The voucher centre's secondary categories in a row; the chosen one is shown selected. */
public class SecondaryCategoryAdapter extends BaseQuickAdapter<SecondCategory, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row shows selected until it is set. The setter does not rebind
     * rows itself.
     */
    private int selectedPosition;

    public SecondaryCategoryAdapter(int layoutResId, List<SecondCategory> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, SecondCategory item) {
        holder.setText(R.id.secondary_category_name, item.getName());
        // Uses layout position, not the data index, and sets the selected state on the name view
        // so its state-based styling carries the highlight.
        holder.getView(R.id.secondary_category_name).setSelected(holder.getLayoutPosition() == selectedPosition);
    }
}
