/*
 * Positive-button handler for OrderButtonListener's dialog: it asks the adapter to update the
 * status of the captured order and item, then closes the dialog.
 */
package app.account.adapters;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{

    final OrderButtonListener buttonListener;
    ConfirmClickListener(OrderButtonListener buttonListener){
        this.buttonListener = buttonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 点击“确认”后的操作
        buttonListener.adapter.updateOrderStatus(buttonListener.order, buttonListener.item);
        // The dialog closes right away, and the status request finishes later in its own callback.
        dialog.dismiss();
    }
}
