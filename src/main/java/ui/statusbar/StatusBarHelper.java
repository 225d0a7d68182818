/*
 * Picks a status bar styling by platform level: Lollipop and later get LollipopStatusBar, KitKat
 * gets KitkatStatusBar, and older versions get nothing.
 */
package ui.statusbar;

import android.app.Activity;
import android.os.Build;

public class StatusBarHelper {
    public static void setStatusBarStyle(Activity activity, boolean isStarted) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            LollipopStatusBar.apply(activity, isStarted);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            KitkatStatusBar.apply(activity);
    }
}
