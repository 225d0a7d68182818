package ui.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar translucent and lets the content draw under it (KitKat).
 */
class KitkatStatusBar {

    static void apply(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        drawUnderStatusBar(window);
    }

    /** The content's first child stops keeping clear of the status bar. */
    static void drawUnderStatusBar(Window window) {
        ViewGroup content = window.findViewById(Window.ID_ANDROID_CONTENT);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(false);
            child.requestApplyInsets();
        }
    }
}
