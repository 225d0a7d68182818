/*
 * Shows a modal prompt asking the user to log in: Cancel only closes the dialog, and the confirm
 * button passes the same context to LoginNavigator's visitor check.
 */
package app.forum;

import app.util.LoginNavigator;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import forum.res.StringRes;
import forum.res.StyleRes;

public class LoginPromptDialog {
    public static void show(final Context context) {
        // The dialog is built and shown in one call, so the context passed in must be able to host
        // a dialog, such as an activity.
        new AlertDialog.Builder(context, StyleRes.dialog_theme)
                .setMessage(StringRes.login_prompt_message)
                .setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(StringRes.login_prompt_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginNavigator.loginWithVisitorCheck(context);
                    }
                }).create().show();
    }
}
