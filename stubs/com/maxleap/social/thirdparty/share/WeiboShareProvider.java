// Plain stand-in for the MaxLeap share SDK's WeiboShareProvider (com.maxleap.social.thirdparty.share): see ShareProvider.
package com.maxleap.social.thirdparty.share;

import android.app.Activity;

import com.maxleap.social.thirdparty.platform.Platform;

public class WeiboShareProvider extends ShareProvider {
    public WeiboShareProvider(Activity activity, Platform platform) {
        super(activity, platform);
    }
}
