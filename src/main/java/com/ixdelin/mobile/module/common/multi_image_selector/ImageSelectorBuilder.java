/*
 * Collects picker options, starting from camera shown, at most 9 pictures and multi-pick mode 1.
 * It turns them into an Intent for MultiImageSelectorActivity, which is started for a result from
 * either an Activity or a Fragment.
 */
package com.ixdelin.mobile.module.common.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens the picture picker; the picked paths come back under "select_result".
 */
public class ImageSelectorBuilder {
    private final Context context;
    private boolean showCamera = true;
    private int maxSelectCount = 9;
    private int selectCountMode = 1;

    private ImageSelectorBuilder(Context context) {
        this.context = context;
    }

    public static ImageSelectorBuilder with(Context context) {
        return new ImageSelectorBuilder(context);
    }

    public ImageSelectorBuilder showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** One picture, returned on the first tap. */
    public ImageSelectorBuilder single() {
        // The activity treats 0 as single mode and any other value as multi-pick.
        selectCountMode = 0;
        return this;
    }

    /**
     * The cap applies to multi-pick only; with 0, no tap in multi mode can add a picture.
     */
    public ImageSelectorBuilder count(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return this;
    }

    private Intent buildIntent() {
        return new Intent(context, MultiImageSelectorActivity.class)
                .putExtra("show_camera", showCamera)
                .putExtra("max_select_count", maxSelectCount)
                .putExtra("select_count_mode", selectCountMode);
    }

    /**
     * The result arrives in that activity's onActivityResult with the same request code.
     */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(buildIntent(), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(buildIntent(), requestCode);
    }
}
