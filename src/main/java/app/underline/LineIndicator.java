/*
 * Draws the selected-tab underline from tab rectangles that it receives through onItemsChanged.
 * Each onPageScrolled call recomputes lineRect and the paint colour, then invalidates. onDraw only
 * paints the stored rectangle. Until both items and a scroll callback have arrived, lineRect stays
 * at its initial empty rectangle.
 */
package app.underline;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;
import java.util.List;

import app.indicator.PointExtrapolator;
import app.pager.PageChangeListener;
import indicatormodel.PointData;

/**
 * The line under the selected tab title. Mode 0 spans the whole title, 1 its text, 2 a fixed
 * line width centred on the title. While paging, the line's left edge moves by the start
 * interpolator and its right edge by the end interpolator, and its colour blends between the
 * colours of the two pages.
 */
public class LineIndicator extends View implements PageChangeListener {
    /**
     * Any value other than 0 or 1 selects the fixed-width centred line.
     */
    private int mode;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointData> items;
    /**
     * Colours are used in turn by page position, wrapping around when there are fewer colours than
     * pages.
     */
    private List<Integer> colors;
    private final RectF lineRect = new RectF();

    public LineIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // The default height is 3 dp and the default fixed width is 10 dp, converted to pixels
        // through the display density.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Callbacks that arrive before any items are set are ignored.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            // With 3 colours, position 4 uses colors[1] and its neighbour colors[2]; an offset of
            // 0.5 blends them halfway.
            int current = colors.get(Math.abs(position) % colors.size());
            int next = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset, current, next));
        }
        PointData current = PointExtrapolator.extrapolatePoint(items, position);
        // The next page's rectangle is requested even on the last page, where position + 1 can be
        // past the list.
        PointData next = PointExtrapolator.extrapolatePoint(items, position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mode == 0) {
            leftX = current.left;
            nextLeftX = next.left;
            rightX = current.right;
            nextRightX = next.right;
        } else if (mode == 1) {
            leftX = current.contentLeft;
            nextLeftX = next.contentLeft;
            rightX = current.contentRight;
            nextRightX = next.contentRight;
        } else {
            // For a title at left 100 and width 80 with a line width of 30, the line runs from 125
            // to 155.
            leftX = current.left + (current.width() - lineWidth) / 2;
            nextLeftX = next.left + (next.width() - lineWidth) / 2;
            rightX = current.left + (current.width() + lineWidth) / 2;
            nextRightX = next.left + (next.width() + lineWidth) / 2;
        }
        // Each edge moves from this page's value towards the next page's value by its own
        // interpolator. With a linear interpolator and offset 0.5, a left edge going from 125 to
        // 245 sits at 185. Using different interpolators stretches the line while it moves.
        lineRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The line sits against the bottom of the view, lineHeight pixels tall.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemsChanged(List<PointData> items) {
        // The line does not move until the next onPageScrolled call.
        this.items = items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Passing null restores linear movement.
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        // Calling this with no colours leaves the colour list empty, so onPageScrolled stops
        // changing the paint colour.
        this.colors = Arrays.asList(colors);
    }
}
