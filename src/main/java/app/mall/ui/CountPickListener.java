/*
 * Turns a picked number into a delta of picked minus current count, e.g. picked 5 with 2 selected
 * gives +3, so changeCount applies its usual checks.
 */
package app.mall.ui;

import app.util.DialogHelper;

class CountPickListener implements DialogHelper.NumberConfirmListener {
    final CountClickListener countClickListener;

    CountPickListener(CountClickListener countClickListener) {
        this.countClickListener = countClickListener;
    }

    @Override
    public void onNumberConfirmed(int number) {
        countClickListener.specAdapter.dialog.changeCount(countClickListener.value.getKey(), number - countClickListener.specAdapter.dialog.getCount(countClickListener.value.getKey()));
    }
}
