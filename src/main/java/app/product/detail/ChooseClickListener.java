/*
 * Opens the shared number dialog, seeded with the fragment's current quantity, and passes the
 * confirmed value and this listener's attribute index on through ChooseResultCallback.
 */
package app.product.detail;

import android.view.View;

import app.util.DialogHelper;

class ChooseClickListener implements View.OnClickListener {

    final ProductDetailFragment mFragment;
    final int mAttrIndex;

    ChooseClickListener(ProductDetailFragment fragment, int attrIndex) {
        mFragment = fragment;
        mAttrIndex = attrIndex;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showNumberDialog(mFragment.activity,
                mFragment.quantity, new ChooseResultCallback(this));
    }
}
