/*
 * Hands the number confirmed in the dialog to changeQuantity, together with the click listener's
 * attribute index and the fragment's quantity as read at confirm time.
 */
package app.product.detail;

import app.util.DialogHelper;

class ChooseResultCallback implements DialogHelper.NumberConfirmListener {

    final ChooseClickListener clickListener;

    ChooseResultCallback(ChooseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNumberConfirmed(int number) {
        clickListener.mFragment.changeQuantity(number,
                clickListener.mAttrIndex, clickListener.mFragment.quantity);
    }
}
