package app.util;

import android.content.Context;
import android.os.Build;

/**
 * Device checks made before permission prompts.
 */
public class AppInstallChecker {

    /**
     * Before Android 10's scoped storage, files outside the app's own folders need the storage
     * permissions, so they are asked for together with location.
     */
    public static boolean requiresExtraPermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** True while the app runs as first installed (never updated): first-use tips show then. */
    public static boolean isInstalled(Context context) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }
}
