// Stands in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration) Y_DividerBuilder: sets an item's side lines.
package com.yanyusong.y_divideritemdecoration;

import androidx.annotation.ColorInt;

public class Y_DividerBuilder {
    private Y_SideLine rightSideLine;
    private Y_SideLine bottomSideLine;

    public Y_DividerBuilder setRightSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        rightSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottomSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /**
     * Left and top lines are always undrawn in this stub, whereas the library's builder also has
     * setters for those two sides.
     */
    public Y_Divider create() {
        Y_SideLine none = new Y_SideLine(false, 0, 0, 0, 0);
        return new Y_Divider(none, none,
                rightSideLine != null ? rightSideLine : none, bottomSideLine != null ? bottomSideLine : none);
    }
}
