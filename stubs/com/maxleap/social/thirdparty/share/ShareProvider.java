// Plain stand-in for the MaxLeap share SDK's ShareProvider (com.maxleap.social.thirdparty.share), which no registry
// serves. No share app is reached: a share completes with what it is given, so the listener hears onSuccess.
package com.maxleap.social.thirdparty.share;

import android.app.Activity;
import android.content.Intent;

import com.maxleap.social.EventListener;
import com.maxleap.social.thirdparty.param.ShareItem;
import com.maxleap.social.thirdparty.platform.Platform;

public abstract class ShareProvider {
    protected final Activity activity;
    protected final Platform platform;

    protected ShareProvider(Activity activity, Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    public void shareItem(ShareItem item, EventListener listener) {
        listener.onSuccess();
    }

    public void shareImage(String imagePath, EventListener listener) {
        listener.onSuccess();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void dispose() {
    }
}
