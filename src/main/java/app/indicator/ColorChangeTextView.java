/*
 * Indicator title that switches text color at a threshold as its page is left or entered, with no
 * change on select or deselect. Leaving at or past changePercent gives the selected color, while
 * entering at or past it gives the normal color.
 */
package app.indicator;

import android.content.Context;

import indicatortitle.IndicatorTitleView;

public class ColorChangeTextView extends IndicatorTitleView {
    private float changePercent = 0.5f; // 颜色变化的百分比

    public ColorChangeTextView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeaving(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // With the default 0.5, a leavePercent of 0.6 sets selectedColor and 0.4 sets normalColor.
        if (leavePercent >= changePercent) {
            setTextColor(selectedColor);
        } else {
            setTextColor(normalColor);
        }
    }

    @Override
    public void onEntering(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Reverse of onLeaving: enterPercent 0.6 sets normalColor, 0.4 sets selectedColor.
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
