/*
 * Static queries about the device: whether a network is connected, whether a package is installed,
 * and the channel value from the application's meta-data.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Facts about the device: network state, installed apps, the build's channel.
 */
public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is present but not connected also counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 fetch only the basic package info; only an absent package throws here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The channel from the application meta-data key "ml_channel", "" when there is none. */
    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The meta-data bundle is null when the manifest declares none, and the default covers
            // a missing key.
            return metaData == null ? "" : metaData.getString("ml_channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
