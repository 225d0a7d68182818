/*
 * Draws a centred row of page dots and marks one of them as current. setCount and setBgDrawableId
 * change the size, so they request a new layout and a redraw. setCurrentIndex only redraws. Dot
 * size comes from the drawable's intrinsic size when it has one, and otherwise from a 6 dp
 * default. onMeasure and onDraw use the same width formula, so the measured row matches the drawn
 * one.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdelin.mobile.module.common.R;

/**
 * A row of page dots: count dots, the current one highlighted. With a background drawable set,
 * each dot is that drawable, selected for the current page.
 */
public class Indicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;
    private Drawable dotDrawable;
    private final int dotSize;
    private final int dotSpace;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 6 dp is converted to pixels and rounded to the nearest pixel. For example, at density
        // 2.75 this gives 16.5 + 0.5, truncated to 17 px.
        dotSize = (int) (6 * density + 0.5f);
        dotSpace = (int) (6 * density + 0.5f);
    }

    public void setCount(int count) {
        this.count = count;
        // A current index that falls outside the new count goes back to the first dot. A count of
        // 0 also resets it to 0.
        if (current >= count) {
            current = 0;
        }
        // The measured width depends on count, so a redraw alone would leave the old size.
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int index) {
        // Out-of-range indexes are ignored, and so is any index while count is 0.
        if (index >= 0 && index < count) {
            current = index;
            invalidate();
        }
    }

    public int getCurrentIndex() {
        return current;
    }

    public void setBgDrawableId(int drawableId) {
        dotDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        requestLayout();
        invalidate();
    }

    private int dotWidth() {
        // A drawable without an intrinsic width, which reports -1, falls back to the default dot
        // size.
        return dotDrawable != null && dotDrawable.getIntrinsicWidth() > 0 ? dotDrawable.getIntrinsicWidth() : dotSize;
    }

    private int dotHeight() {
        return dotDrawable != null && dotDrawable.getIntrinsicHeight() > 0 ? dotDrawable.getIntrinsicHeight() : dotSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots of 17 px with 17 px gaps give 3*17 + 2*17 = 85 px plus the
        // horizontal padding. With no dots, only the padding is left.
        int width = getPaddingLeft() + getPaddingRight() + (count > 0 ? count * dotWidth() + (count - 1) * dotSpace : 0);
        int height = getPaddingTop() + getPaddingBottom() + dotHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        int w = dotWidth();
        int h = dotHeight();
        int total = count * w + (count - 1) * dotSpace;
        // The row is centred in the whole view width and height.
        int left = (getWidth() - total) / 2;
        int top = (getHeight() - h) / 2;
        for (int i = 0; i < count; i++) {
            int x = left + i * (w + dotSpace);
            if (dotDrawable != null) {
                // One drawable is shared by all dots, so its state is set again before each dot is
                // drawn. The empty state array clears the selected state left over from the
                // previous dot.
                dotDrawable.setState(i == current ? new int[]{android.R.attr.state_selected} : new int[0]);
                dotDrawable.setBounds(x, top, x + w, top + h);
                dotDrawable.draw(canvas);
            } else {
                // Without a drawable, each dot is a circle filling the smaller side of its cell,
                // coloured by whether it is current.
                paint.setColor(ContextCompat.getColor(getContext(), i == current ? R.color.models_indicator_selected : R.color.models_indicator_normal));
                canvas.drawCircle(x + w / 2f, top + h / 2f, Math.min(w, h) / 2f, paint);
            }
        }
    }
}
