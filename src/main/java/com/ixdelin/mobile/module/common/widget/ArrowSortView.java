/*
 * Keeps one state value set by reset, showUp or showDown, and each of these calls invalidate so
 * that onDraw repaints. onDraw stacks an up and a down triangle in the content area and gives a
 * triangle the active color only when the state names it, so state 0 draws both in the normal
 * color.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixdelin.mobile.module.common.R;

/**
 * The two small sort arrows beside a sort label: none lit (0), the up arrow lit (1, ascending)
 * or the down arrow lit (2, descending).
 */
public class ArrowSortView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int arrow;

    public ArrowSortView(Context context) {
        super(context);
    }

    public ArrowSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getArrow() {
        return arrow;
    }

    public void reset() {
        arrow = 0;
        invalidate();
    }

    public void showUp() {
        arrow = 1;
        invalidate();
    }

    public void showDown() {
        arrow = 2;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 8 by 12 dp, which resolveSize adjusts to the parent's limits; at density 2 that
        // is 16 by 24 px.
        setMeasuredDimension(resolveSize((int) (8 * density), widthMeasureSpec), resolveSize((int) (12 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each arrow gets half the content height, and gap = h / 5 opens space at the middle.
        // Example, 24 px tall with no padding: h = 12 and gap = 2.4, so the up arrow spans 0 to
        // 9.6 and the down arrow 14.4 to 24.
        float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float gap = h / 5;
        // The Path is reused, so it is reset before each triangle to drop the previous outline.
        path.reset();
        path.moveTo(left + w / 2, top);
        path.lineTo(left + w, top + h - gap);
        path.lineTo(left, top + h - gap);
        path.close();
        paint.setColor(ContextCompat.getColor(getContext(), arrow == 1 ? R.color.models_arrow_active : R.color.models_arrow_normal));
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(left, top + h + gap);
        path.lineTo(left + w, top + h + gap);
        path.lineTo(left + w / 2, top + 2 * h);
        path.close();
        paint.setColor(ContextCompat.getColor(getContext(), arrow == 2 ? R.color.models_arrow_active : R.color.models_arrow_normal));
        canvas.drawPath(path, paint);
    }
}
