/*
 * Click handler for a spec row's minus button: asks the dialog to lower that row's count by
 * addNumber; changeCount clamps at zero and drops the entry.
 */
package app.mall.ui;

import android.view.View;

import com.ixdelin.mobile.module.common.models.ProductAttrValue;

class MinusClickListener implements View.OnClickListener {
    final SpecAdapter specAdapter;
    final ProductAttrValue value;

    MinusClickListener(SpecAdapter specAdapter, ProductAttrValue value) {
        this.specAdapter = specAdapter;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        specAdapter.dialog.changeCount(value.getKey(), -specAdapter.dialog.addNumber);
    }
}
