package com.ixdelin.mobile.module.common.widget;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The share panel: a sheet that rises from the bottom of the screen.
 */
public class ShareSheetDialog extends BottomSheetDialog {

    public ShareSheetDialog(Context context) {
        super(context);
    }
}
