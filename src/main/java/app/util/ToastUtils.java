/*
 * Builds a short toast that shows the inflated layout res centered on screen. The caller must call
 * show() on the result.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {
    public static Toast makeCenteredToast(Context context, int res) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(res, null);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
