// Stands in for Umeng's UMConfigure (com.umeng.commonsdk), which no registry serves (the analytics MobclickAgent is
// served): keeps the settings init is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
