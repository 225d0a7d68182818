package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping layout of attribute values; it wraps its children as AutoNextLineLayout does.
 */
public class FlowLayout extends AutoNextLineLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
