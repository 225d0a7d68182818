/*
 * Builds and shows the app's dialogs from static helpers. The location-failure alert and the prize
 * dialog act on the button press themselves by opening pages, posting events or finishing the
 * activity. The input dialogs all go through showInputDialog and report the typed text to a
 * TextInputListener. Message dialogs are only created and are left to the caller to show. The
 * number picker keeps one dialog in a static field and reuses it for calls from the same context,
 * replacing only its confirm handler each time.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.LayoutResources;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.StyleResources;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.widget.AppDialog;

import org.greenrobot.eventbus.EventBus;

public class DialogHelper {

    /**
     * Callback for the input dialogs: confirm delivers the raw text, and cancel fires before the
     * dialog closes.
     */
    public interface TextInputListener {
        void onTextConfirmed(String text);
        void onCancel();
    }

    /**
     * Receives the picker's value when confirm is pressed, or 9999 when the text can't be parsed.
     */
    public interface NumberConfirmListener {
        void onNumberConfirmed(int number);
    }

    /**
     * Shows the alert with the cancelable flag off, so confirm only dismisses it.
     */
    public static void showLocateFailNotice(final Activity activity, String nearestTime) {
        showLocateFailDialog(activity, nearestTime, false);
    }

    /**
     * With cancelable true, the dialog can't be dismissed by back or an outside touch, and confirm
     * posts LocateFail and finishes the activity; with false, confirm only dismisses it.
     */
    public static void showLocateFailDialog(final Activity activity, final String nearestTime, final boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleResources.alertDialogTheme);
        String nearestDate = nearestTime;
        try {
            // Keeps the text before the first space, e.g. "A B" shows as "A". A null nearestTime
            // throws here, the exception is caught, and the text null is shown.
            String[] split = nearestDate.split(" ");
            nearestDate = split[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalNearestDate = nearestDate;
        builder.setMessage(activity.getString(CommonStringRes.locateFailPrefix)
                + finalNearestDate
                + activity.getString(CommonStringRes.locateFailSuffix));
        builder.setPositiveButton(CommonStringRes.locateFailConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (cancelable) {
                    EventBus.getDefault().post(new AMEvent.LocateFail());
                    activity.finish();
                }
            }
        });
        Dialog dialog = builder.create();
        if (cancelable) {
            dialog.setCancelable(false);
        }

        dialog.show();
    }

    /**
     * Back and outside touch are disabled; only the three buttons close the dialog or act.
     */
    public static void showPrizeDialog(final Context context, final int prizeId) {
        final Dialog dialog = new AppDialog(context, StyleResources.dialogTheme);
        dialog.setContentView(LayoutResources.dialogPrize);
        View tvCancel = dialog.findViewById(ResourceIds.prizeCancel);
        View tvClose = dialog.findViewById(ResourceIds.prizeClose);
        View tvOK = dialog.findViewById(ResourceIds.prizeConfirm);
        dialog.setCancelable(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who must log in is sent to login and the dialog stays open, because the
                // method returns before dismiss.
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                    return;
                }

                Intent intent = new Intent(context, WebViewActivity.class);
                // The page URL is the template filled with the app id, plus the getPrize path and
                // query parameters for the prize id, app id, user id and session token.
                intent.putExtra("intent_key_url", String.format(ApiConfig.h5UrlTemplate, context.getString(CommonStringRes.appId))
                        .concat("/getPrize")
                        .concat("?id=").concat(String.valueOf(prizeId))
                        .concat("&maxleap_appid=").concat(context.getString(CommonStringRes.appId))
                        .concat("&maxleap_userid=").concat(AccountManager.getInstance().getId(context))
                        .concat("&maxleap_sessiontoken=").concat(AccountManager.getInstance().getSessionToken(context)));
                intent.putExtra("intent_key_title", context.getString(CommonStringRes.prizeTitle));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Plain text dialog with its title, message and hint taken from string resources and no
     * prefilled value.
     */
    public static void showTextInputDialog(Context context, TextInputListener listener) {
        showInputDialog(
                context,
                context.getString(CommonStringRes.textInputTitle),
                context.getString(CommonStringRes.textInputMessage),
                context.getString(CommonStringRes.textInputHint),
                null,
                InputType.TYPE_CLASS_TEXT,
                listener);
    }

    public static void showSimpleInputDialog(Context context, String title, String hint, String currentValue, TextInputListener listener) {
        showInputDialog(context, title, null, hint, currentValue, InputType.TYPE_CLASS_TEXT, listener);
    }

    /**
     * Uses the phone-number input class for the field.
     */
    public static void showNumericInputDialog(Context context, String title, String hint, String currentValue, TextInputListener listener) {
        showInputDialog(context, title, null, hint, currentValue, InputType.TYPE_CLASS_PHONE, listener);
    }

    /**
     * A null title keeps the layout's own text, and the message line is made visible only for a
     * non-empty msg. A prefilled value puts the cursor at its end.
     */
    public static void showInputDialog(Context context, String title, String msg, String hint, String currentValue, int inputType, final TextInputListener listener) {
        final Dialog dialog = new AppDialog(context, StyleResources.dialogTheme);
        dialog.setContentView(LayoutResources.dialogInput);
        final EditText etInput = (EditText) dialog.findViewById(ResourceIds.inputEdit);
        etInput.setInputType(inputType);
        TextView tvTitle = (TextView) dialog.findViewById(ResourceIds.inputTitle);
        TextView tvMsg = (TextView) dialog.findViewById(ResourceIds.inputMessage);
        TextView tvCancel = (TextView) dialog.findViewById(ResourceIds.inputCancel);
        TextView tvOk = (TextView) dialog.findViewById(ResourceIds.inputConfirm);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }
        if (hint != null) {
            etInput.setHint(hint);
        }
        if (currentValue != null) {
            etInput.setText(currentValue);
            etInput.setSelection(currentValue.length());
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed on as typed, with no trimming or check; the dialog closes
                // even without a listener.
                if (listener != null) {
                    listener.onTextConfirmed(etInput.getText().toString());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns a message dialog with the layout's default text; callers must show it themselves.
     */
    public static Dialog createDialog(Context context) {
        return createMessageDialog(context, null);
    }

    public static Dialog createMessageDialog(Context context, String msg) {
        Dialog dialog = new AppDialog(context, StyleResources.dialogTheme);
        dialog.setContentView(LayoutResources.dialogMessage);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) dialog.findViewById(ResourceIds.messageText)).setText(msg);
        }
        return dialog;
    }

    /**
     * Shows the text input dialog and, one second after confirm, a fixed toast; the typed text is
     * not used.
     */
    public static void showDelayedToast(final Context context) {
        showTextInputDialog(context, new TextInputListener() {
            @Override
            public void onTextConfirmed(String msg) {
                // A Handler made here posts to the current thread's Looper, so this must run on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageUtil.showToastText(context, context.getString(CommonStringRes.textInputDone));
                    }
                }, 1000);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Last number dialog built; it is kept across calls so its views and listeners are reused.
     */
    public static Dialog numberDialog;

    public static void showNumberDialog(final Context context, int number, final NumberConfirmListener listener) {
        final String numberStr = String.valueOf(number);
        final EditText et;
        // reuse the dialog only while it still belongs to the same context
        if (DialogHelper.numberDialog != null && DialogHelper.numberDialog.getContext().toString().equals(context.toString())) {
            // On reuse, the minus, plus, cancel and text listeners from the first build stay in
            // place; only the text and the confirm listener below are set again.
            et = (EditText)DialogHelper.numberDialog.findViewById(ResourceIds.numberInput);
        } else {
            DialogHelper.numberDialog = new AppDialog(context);
            DialogHelper.numberDialog.setContentView(LayoutInflater.from(context).inflate(LayoutResources.dialogNumber, null, false));
            et = (EditText)DialogHelper.numberDialog.findViewById(ResourceIds.numberInput);
            // Minus lowers the value by one but not below 0, e.g. 0 stays 0; unparseable text is
            // left as it is.
            DialogHelper.numberDialog.findViewById(ResourceIds.numberMinus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int n = Integer.valueOf(et.getText().toString()) - 1;
                        et.setText(String.valueOf(n < 0 ? 0 : n));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Plus raises the value by one up to 9999, e.g. 9999 stays 9999, and replaces
            // unparseable text such as an empty field with 9999.
            DialogHelper.numberDialog.findViewById(ResourceIds.numberPlus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int n = Integer.valueOf(et.getText().toString()) + 1;
                        et.setText(String.valueOf(n > 9999 ? 9999 : n));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        et.setText(String.valueOf(9999));
                    }
                }
            });
            DialogHelper.numberDialog.findViewById(ResourceIds.numberCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.numberDialog.dismiss();
                }
            });
            // Caps typed values at 9999, e.g. 12345 becomes 9999. The watcher detaches itself
            // before setText so its own change does not call it again, and reattaches afterwards.
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    et.removeTextChangedListener(this);
                    try {
                        int n = Integer.valueOf(et.getText().toString());
                        // The text is rewritten only when it differs from the capped value, which
                        // also drops leading zeros, e.g. 007 becomes 7.
                        if (!s.toString().equals(String.valueOf(n > 9999 ? 9999 : n))) {
                            et.setText(String.valueOf(n > 9999 ? 9999 : n));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    et.addTextChangedListener(this);
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            });
        }
        // Setting the text runs the watcher, so a number above 9999 is shown as 9999; the
        // selection then uses the final length.
        et.setText(numberStr);
        et.setSelection(et.getText().length());
        // Set on every call so that the current listener receives the result, not the one from
        // when the dialog was built.
        DialogHelper.numberDialog.findViewById(ResourceIds.numberConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        // Empty or non-numeric text makes the listener receive 9999.
                        listener.onNumberConfirmed(Integer.valueOf(et.getText().toString()));
                    } catch(Exception ex) {
                        ex.printStackTrace();
                        listener.onNumberConfirmed(9999);
                    }
                }
                DialogHelper.numberDialog.dismiss();
            }
        });
        DialogHelper.numberDialog.show();
    }
}
