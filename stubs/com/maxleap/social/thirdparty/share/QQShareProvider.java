// Plain stand-in for the MaxLeap share SDK's QQShareProvider (com.maxleap.social.thirdparty.share): see ShareProvider.
package com.maxleap.social.thirdparty.share;

import android.app.Activity;

import com.maxleap.social.thirdparty.platform.Platform;

public class QQShareProvider extends ShareProvider {
    public QQShareProvider(Activity activity, Platform platform) {
        super(activity, platform);
    }
}
