// Stands in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration) Y_SideLine, which no registry serves:
// one side's line of an item (whether drawn, colour, width and the paddings at its two ends, in dp).
package com.yanyusong.y_divideritemdecoration;

public class Y_SideLine {
    public final boolean isHave;
    public final int color;
    public final float widthDp;
    public final float startPaddingDp;
    public final float endPaddingDp;

    public Y_SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
