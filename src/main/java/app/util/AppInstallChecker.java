package app.util;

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
}
