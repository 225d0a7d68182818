/*
 * Paints the stock horizontal bar, then draws getText over it, right-aligned at the right padding
 * and centred vertically.
 */
package com.ixdelin.mobile.module.forum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar that writes its progress and a suffix at its right end, e.g. "12票".
 */
public class NumberProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String suffix = "";

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
        // 12 sp in pixels, so the label follows the user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    public String getText() {
        return getProgress() + suffix;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the baseline: with height 40, ascent -11 and descent 3, y is (40+11-3)/2 = 24,
        // so the glyphs span 13 to 27 and are centred on 20.
        canvas.drawText(getText(), getWidth() - getPaddingRight(), (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
