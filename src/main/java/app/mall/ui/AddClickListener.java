/*
 * Click handler for a spec row's plus button: asks the dialog to raise that row's count by
 * addNumber, which first passes through the dialog's stock and limit checks.
 */
package app.mall.ui;

import android.view.View;

import com.ixdelin.mobile.module.common.models.ProductAttrValue;

class AddClickListener implements View.OnClickListener {
    final SpecAdapter specAdapter;
    final ProductAttrValue value;

    AddClickListener(SpecAdapter specAdapter, ProductAttrValue value) {
        this.specAdapter = specAdapter;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        specAdapter.dialog.changeCount(value.getKey(), specAdapter.dialog.addNumber);
    }
}
