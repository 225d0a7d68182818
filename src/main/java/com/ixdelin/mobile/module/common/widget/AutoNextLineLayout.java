/*
 * onMeasure and onLayout walk the non-GONE children with the same wrap rule, the first to size the
 * view and the second to place each child. The two must stay in step, or children land outside the
 * measured height. Children sit top-aligned within their line, and both setters start a new layout
 * pass.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit,
 * with the given horizontal space between children and vertical space between lines.
 */
public class AutoNextLineLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;

    public AutoNextLineLayout(Context context) {
        super(context);
    }

    public AutoNextLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    public void setVertivalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing wraps, and every child sits on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (!first && x + horizontalSpace + cw > maxWidth) {
                height += lineHeight + verticalSpace;
                x = cw;
                lineHeight = ch;
            } else {
                x += (first ? 0 : horizontalSpace) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            first = false;
            widest = Math.max(widest, x);
        }
        // Adds the last line, which the loop never closes; with no laid-out children the height is
        // just the padding.
        height += lineHeight;
        // An exact width is kept; otherwise the widest line plus padding goes to resolveSize.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x starts at the left padding, so this limit leaves the same room as onMeasure's maxWidth
        // when the measured width was exact.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (!first && x + horizontalSpace + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            } else if (!first) {
                x += horizontalSpace;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
            first = false;
        }
    }
}
