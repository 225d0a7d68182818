/*
 * Click handler for a spec row's count field: opens a number picker seeded with that row's current
 * count, and hands the chosen number to CountPickListener.
 */
package app.mall.ui;

import app.util.DialogHelper;

import android.view.View;

import com.ixdelin.mobile.module.common.models.ProductAttrValue;

class CountClickListener implements View.OnClickListener {
    final SpecAdapter specAdapter;
    final ProductAttrValue value;

    CountClickListener(SpecAdapter specAdapter, ProductAttrValue value) {
        this.specAdapter = specAdapter;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showNumberDialog(specAdapter.context, specAdapter.dialog.getCount(value.getKey()), new CountPickListener(this));
    }
}
