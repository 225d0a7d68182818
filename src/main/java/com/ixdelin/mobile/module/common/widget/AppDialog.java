package com.ixdelin.mobile.module.common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's plain dialog, in the default or the given theme.
 */
public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
