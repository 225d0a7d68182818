/*
 * Keeps the index and the count and rewrites the "index/count" text whenever either one changes,
 * so the setters can be called in any order.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the current page as "index/count", index counted from 1.
 */
public class NumberIndicator extends TextView {
    /**
     * The index starts at 1. Until setItemCount is called, the count is 0, so the text reads
     * "1/0".
     */
    private int index = 1;
    private int itemCount;

    public NumberIndicator(Context context) {
        super(context);
    }

    public NumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
        // For example, setItemCount(5) and then setIndex(2) shows "2/5". The index is shown as
        // given and is not checked against the count.
        setText(index + "/" + itemCount);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        setText(index + "/" + itemCount);
    }
}
