/*
 * Draws one timeline step as a marker with line segments above and below it, picking the segments
 * from a view type derived from the step's position in the list.
 */
package com.ixdelin.mobile.module.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * One step of a shipment timeline: a marker on a vertical line. The first step has no line above
 * the marker, the last none below it, a single step no line at all.
 */
public class TimelineView extends View {
    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLY_ONE = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private int viewType;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * total == 1 is tested first, so a single item gets ONLY_ONE rather than START. For total 3,
     * positions 0, 1 and 2 give START, NORMAL and END.
     */
    public static int getViewType(int position, int total) {
        if (total == 1) {
            return ONLY_ONE;
        } else if (position == 0) {
            return START;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    public void applyViewType(int viewType) {
        this.viewType = viewType;
        // invalidate schedules onDraw, so the new segments appear without a layout pass.
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // The marker is a centred square no wider than the view and no taller than half its
        // height. For a 40×100 px view, size is 40, top 30 and bottom 70, so the lines run 0–30
        // and 70–100.
        int size = Math.min(getWidth(), getHeight() / 2);
        float top = getHeight() / 2f - size / 2f;
        float bottom = top + size;
        if (viewType == NORMAL || viewType == END) {
            canvas.drawLine(x, 0, x, top, linePaint);
        }
        if (viewType == NORMAL || viewType == START) {
            canvas.drawLine(x, bottom, x, getHeight(), linePaint);
        }
        // Without a marker, only the line segments are drawn.
        if (marker != null) {
            marker.setBounds((int) (x - size / 2f), (int) top, (int) (x + size / 2f), (int) bottom);
            marker.draw(canvas);
        }
    }
}
