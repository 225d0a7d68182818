/*
 * Takes the number confirmed in the quantity dialog and passes it to the adapter's updateCount for
 * the same product, which validates and applies it.
 */
package app.adapter3;

import app.util.DialogHelper;

/**
 * 可编辑购物车数量
 * */
 class QuantityCallback implements DialogHelper.NumberConfirmListener {
    final QuantityClickListener clickListener;
    QuantityCallback(QuantityClickListener clickListener) {this.clickListener = clickListener;}
    @Override
    public void onNumberConfirmed(int count) {
        clickListener.cartAdapter.updateCount(clickListener.product, count);
    }
}
