// Plain stand-in for the MaxLeap share SDK's QZoneShareProvider (com.maxleap.social.thirdparty.share): see ShareProvider.
package com.maxleap.social.thirdparty.share;

import android.app.Activity;

import com.maxleap.social.thirdparty.platform.Platform;

public class QZoneShareProvider extends ShareProvider {
    public QZoneShareProvider(Activity activity, Platform platform) {
        super(activity, platform);
    }
}
