/*
 * Opens a ReserveGiftCardDialog on the hosting activity, passing the fee data and refresh
 * parameters as serializable arguments along with the listener set beforehand. The context given
 * to the constructor must be a ReserveBaseActivity, because it is cast directly.
 */
package app.reserve3;

import android.content.Context;
import android.os.Bundle;

import app.activity.ReserveBaseActivity;
import app.forum.callback.IdListCallback;
import app.reserve.ReserveGiftCardDialog;

import com.ixdelin.mobile.module.reverse.model.RefreshGiftCardParam;
import com.ixdelin.mobile.module.reverse.model.ReserveOrderCalFee;

public class FeeDialogLauncher {

    private ReserveBaseActivity activity;
    private ReserveOrderCalFee calFee;
    private RefreshGiftCardParam refreshParam;

    private IdListCallback listener;

    public FeeDialogLauncher(Context context, ReserveOrderCalFee calFee, RefreshGiftCardParam refreshParam) {
        this.activity = (ReserveBaseActivity) context;
        this.calFee = calFee;
        this.refreshParam = refreshParam;
    }

    public void showDialog() {
        ReserveGiftCardDialog giftCardDialog = new ReserveGiftCardDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_reserve_date", calFee);
        bundle.putSerializable("intent_key_reserve_refresh", refreshParam);
        giftCardDialog.setArguments(bundle);

        // Only a listener set before showDialog reaches the dialog; a later setListener does not
        // change a dialog already shown, and a null listener is passed on as it is.
        giftCardDialog.setListener(listener);
        giftCardDialog.show(activity.getSupportFragmentManager(), giftCardDialog.getTag());
    }

    public void setListener(IdListCallback listener) {
        this.listener = listener;
    }
}
