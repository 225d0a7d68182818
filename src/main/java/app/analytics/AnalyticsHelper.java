/*
 * Sets up Umeng analytics and passes activity pause and resume to MobclickAgent, but only once an
 * app key string resource is non-empty. The key is read lazily into a static field and checked by
 * every public method, so an empty key turns each call into a no-op. init takes the channel from a
 * string resource and falls back to DeviceUtils.getChannel when that string is empty.
 */
package app.analytics;

import app.util.DeviceUtils;

import android.content.Context;
import android.text.TextUtils;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng analytics helper
 */
public class AnalyticsHelper {
    /**
     * Null means the resource has not been read yet; after the first read it holds the resource
     * value, even an empty one.
     */
    private static String appKey;

    public static void init(Context context) {
        if (isConfigured(context)) {
            String channel = context.getString(CommonStringRes.analyticsChannel);
            if (TextUtils.isEmpty(channel)) {
                channel = DeviceUtils.getChannel(context);
            }
            UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setCatchUncaughtExceptions(false);
            MobclickAgent.setSessionContinueMillis(30 * 1000L);
            MobclickAgent.openActivityDurationTrack(false);
        }
    }

    private static boolean isConfigured(Context context) {
        // An empty value is cached as well, so the resource is read at most once whether or not it
        // is configured.
        if (appKey == null) {
            appKey = context.getString(CommonStringRes.analyticsAppKey);
        }
        return !TextUtils.isEmpty(appKey);
    }

    public static void onPause(Context context) {
        if (isConfigured(context)) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onResume(Context context) {
        if (isConfigured(context)) {
            MobclickAgent.onResume(context);
        }
    }
}
