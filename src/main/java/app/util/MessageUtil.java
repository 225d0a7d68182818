/*
 * Writes log lines and shows short toasts. The log methods use a shared tag, except the network
 * one, which logs under "Net". Every toast method except showCenteredToast ends in
 * showToast(Context, String), which shows nothing when the context is null or the text is empty.
 * The resource-id variants look up the string first. The error variants take their text from a
 * Throwable.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.ixdelin.mobile.module.common.R;

/**
 * Toasts and log lines used all over the app.
 */
public class MessageUtil {
    private static final String TAG = "MessageUtil";

    public static void log(String msg) {
        // String.valueOf turns a null msg into the text "null", so a null message is still logged
        // rather than passed on as null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logNet(String msg) {
        // Uses the fixed tag "Net" instead of TAG, so network lines can be filtered apart from the
        // other log lines.
        Log.d("Net", String.valueOf(msg));
    }

    /** Logs the message with the calling class and method in front. */
    public static void logTrace(String msg) {
        // Index 0 of the stack trace is logTrace itself and index 1 is the method that called it.
        // A call from bar() in app.Foo logs "app.Foo.bar: msg", with the class name fully
        // qualified.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName() + ": " + msg);
    }

    public static void showToast(Context context, String text) {
        // A null context or a null or empty text makes this a no-op, so callers need not check
        // either.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int res) {
        // Only the context is checked here; an empty resource string is then dropped by the String
        // overload.
        if (context != null) {
            showToast(context, context.getString(res));
        }
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showCustomToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showToastRes(Context context, int res) {
        showToast(context, res);
    }

    public static void showNoticeToast(Context context, int res) {
        showToast(context, res);
    }

    public static void showSuccessToast(Context context, int res) {
        showToast(context, res);
    }

    public static void showFailToast(Context context, int res) {
        showToast(context, res);
    }

    public static void showCenteredToast(Context context, int res) {
        if (context == null) {
            return;
        }
        // This bypasses showToast, so an empty resource string still shows an empty toast. Only a
        // null context returns early.
        Toast toast = Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Shown after a product was put into the cart. */
    public static void showPromptToast(Context context) {
        showToast(context, R.string.core_added_to_cart);
    }

    public static void showWarningToast(Context context) {
        showToast(context, R.string.core_added_to_cart);
    }

    /** The server's message for a refused request, else a general error text. */
    public static void showErrorToast(Context context, Throwable t) {
        // A null t is logged as "error: null" through string concatenation.
        logInfo("error: " + t);
        // A null throwable passes null text, which showToast drops, so nothing is shown.
        showToast(context, t == null ? null : errors.ErrorMessages.getErrorMessage(t));
    }

    /** The server's message when it gives one, else the caller's text. */
    public static void showErrorToastWithDefault(Context context, Throwable t, String defaultText) {
        // Falls back to defaultText when t is null or its message is null or empty. If defaultText
        // is also empty, nothing is shown. For example, a message of "Out of stock" is shown as it
        // stands.
        String message = t == null ? null : t.getMessage();
        showToast(context, TextUtils.isEmpty(message) ? defaultText : message);
    }
}
