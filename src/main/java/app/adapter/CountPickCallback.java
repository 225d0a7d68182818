package app.adapter;

import app.util.DialogHelper;

/** Callback when user selects a count value from the number picker dialog */
class CountPickCallback implements DialogHelper.NumberConfirmListener {
    final CountClickListener clickListener;

    CountPickCallback(CountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNumberConfirmed(int number) {
        // The picked number gets the same range, stock and limit checks as the plus and minus
        // buttons.
        clickListener.adapter.updateCount(clickListener.block, number);
    }
}
