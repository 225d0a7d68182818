/*
 * Shows an alert dialog whose buttons depend on an integer resource flag, and builds the intent
 * that opens the purchase screen through the app's URL scheme.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.common.CommonIntResources;
import com.ixdelin.mobile.module.common.CommonStringRes;

public class IntegralDialog {

    // 可购买积分时提供前往购买的按钮，否则只显示提示
    public static void showAlertDialog(final Activity activity, int title, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);

        // With the flag at 1, the caller's title is shown, confirm opens the purchase screen and
        // cancel runs the caller's listener. Any other value ignores title and shows a fixed
        // message with a single confirm button.
        if (activity.getResources().getInteger(CommonIntResources.buyIntegralEnabled) == 1) {
            localBuilder.setMessage(title).setPositiveButton(CommonStringRes.dialogConfirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    goToBuyIntegral(activity);
                }
            }).setNegativeButton(CommonStringRes.dialogCancel, onClickListener);
        } else {
            // A null listener is replaced by one that only dismisses the dialog.
            localBuilder.setMessage(CommonStringRes.insufficientIntegralMessage).setPositiveButton(CommonStringRes.dialogConfirm, onClickListener == null ? new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            } : onClickListener);
        }

        AlertDialog localAlertDialog = localBuilder.create();
        localAlertDialog.show();
    }

    public static void goToBuyIntegral(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(activity.getString(CommonStringRes.appScheme).concat("://module.account.buy.integral")));
        activity.startActivity(intent);
    }

}
