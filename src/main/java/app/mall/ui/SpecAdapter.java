/*
 * List adapter for the values of the last attribute dimension, one row each, every row resolved
 * against the dialog's current tab choices. A row shows the value, its combination's stock and the
 * dialog's count, and wires the count, minus and plus controls to listener classes that route back
 * into changeCount.
 */
package app.mall.ui;

import android.content.Context;

import app.ids.IdRes;
import app.listadapter.CommonListAdapter;
import app.listadapter.ViewHolder;

import com.ixdelin.mobile.module.common.models.ProductAttrValue;
import com.ixdelin.mobile.module.common.models.ProductAttrs;

import java.util.List;

class SpecAdapter extends CommonListAdapter<ProductAttrValue> {
    final ProductSpecDialog dialog;

    SpecAdapter(ProductSpecDialog dialog, Context context, List<ProductAttrValue> items, int layoutResId) {
        super(context, items, layoutResId);
        this.dialog = dialog;
    }

    @Override
    public void convert(ViewHolder holder, final ProductAttrValue value, int position) {
        ProductAttrs attrs = dialog.getAttrs(value.getKey());
        // A row whose combination matches no ProductAttrs closes the whole dialog instead of
        // rendering.
        if (null == attrs) {
            dialog.dismiss();
        } else {
            holder.setText(value.getVal(), IdRes.wp_item_name)
                    .setText("库存：" + attrs.getStock(), IdRes.wp_item_stock_count)
                    .setText("" + dialog.getCount(value.getKey()), IdRes.wp_item_count)
                    .setOnClickListener(IdRes.wp_item_count, new CountClickListener(this, value))
                    .setOnClickListener(IdRes.wp_item_backup, new MinusClickListener(this, value))
                    .setOnClickListener(IdRes.wp_item_add, new AddClickListener(this, value));
        }
    }
}
