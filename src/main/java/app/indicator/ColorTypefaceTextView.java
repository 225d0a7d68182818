/*
 * Indicator title that is bold while selected and normal weight when deselected, and switches text
 * color at a threshold as its page is left or entered. Leaving at or past changePercent shows the
 * selected color; entering at or past it shows the normal color.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Typeface;

import indicatortitle.IndicatorTitleView;

public class ColorTypefaceTextView extends IndicatorTitleView {
    private float changePercent = 0.5f; // 颜色变化的百分比

    public ColorTypefaceTextView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Only the weight changes here; color is left to onLeaving and onEntering.
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    public void onLeaving(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // With the default 0.5, leaving at 0.7 gives selectedColor and at 0.2 gives normalColor.
        if (leavePercent >= changePercent) {
            setTextColor(selectedColor);
        } else {
            setTextColor(normalColor);
        }
    }

    @Override
    public void onEntering(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (enterPercent >= changePercent) {
            setTextColor(normalColor);
        } else {
            setTextColor(selectedColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float percent) {
        changePercent = percent;
    }
}
