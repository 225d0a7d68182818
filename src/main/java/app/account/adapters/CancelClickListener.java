/*
 * Negative-button handler for OrderButtonListener's confirmation dialog: it only dismisses the
 * dialog and leaves the order unchanged.
 */
package app.account.adapters;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

    final OrderButtonListener buttonListener;
    CancelClickListener(OrderButtonListener buttonListener){
        this.buttonListener = buttonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
