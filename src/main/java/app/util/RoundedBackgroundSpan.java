/*
 * getSize reserves exactly the measured text width and draw fills that same width, so the
 * background hugs the text with no horizontal padding. Both colors are resolved once, in the
 * constructor.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.ixdelin.mobile.module.common.R;

// Text span drawn over a rounded background
public class RoundedBackgroundSpan extends ReplacementSpan {
    /**
     * Radius in pixels, as drawRoundRect takes it, and shared by every instance.
     */
    private static int cornerRadius = 8;
    private int backgroundColor = 0;
    private int textColor = 0;
    private int verticalInset;

    public RoundedBackgroundSpan(Context c, int backgroundColorId) {
        super();
        backgroundColor = c.getResources().getColor(backgroundColorId);
        textColor = c.getResources().getColor(R.color.span_text);
        // One dp, used to shrink the background from the line's top and bottom and to lift the
        // text baseline by the same amount.
        verticalInset = PriceSpanUtils.dpToPx(c, 1);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        RectF rect = new RectF(x, top + verticalInset, x + measureTextWidth(paint, text, start, end), bottom - verticalInset);
        // The caller's Paint is recolored for the background and then for the text, so its color
        // is left at textColor afterwards.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y - verticalInset, paint);
    }

    private float measureTextWidth(@NonNull Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }
}
