// Plain stand-in for the MaxLeap SDK's ManifestInfo (com.maxleap.utils): facts from the app's manifest.
package com.maxleap.utils;

import android.content.Context;

public class ManifestInfo {
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
