// Plain stand-in for the MaxLeap share SDK's WechatShareProvider (com.maxleap.social.thirdparty.share): see ShareProvider.
package com.maxleap.social.thirdparty.share;

import android.app.Activity;

import com.maxleap.social.EventListener;
import com.maxleap.social.thirdparty.platform.Platform;

public class WechatShareProvider extends ShareProvider {
    public WechatShareProvider(Activity activity, Platform platform) {
        super(activity, platform);
    }

    /** An image to WeChat Moments. */
    public void shareImageWithCircle(String imagePath, EventListener listener) {
        listener.onSuccess();
    }
}
