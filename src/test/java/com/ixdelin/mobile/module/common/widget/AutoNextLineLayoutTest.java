/*
 * Checks how the wrapping layout places children. They go left to right with the horizontal gap
 * between them, and onto a new row when the next one does not fit. Each row starts below the
 * previous row's tallest child plus the vertical gap, and gone children take no room.
 */
package com.ixdelin.mobile.module.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoNextLineLayoutTest {

    /**
     * Adds a plain View of a fixed size to the layout.
     */
    private View child(AutoNextLineLayout layout, int width, int height) {
        View view = new View(layout.getContext());
        layout.addView(view, new ViewGroup.LayoutParams(width, height));
        return view;
    }

    @Test
    public void childrenWrapToANewLineWhenTheRowIsFull() {
        AutoNextLineLayout layout = new AutoNextLineLayout(RuntimeEnvironment.getApplication());
        layout.setHorizontalSpace(10);
        layout.setVertivalSpace(5);
        View first = child(layout, 40, 20);
        View second = child(layout, 40, 30);
        View third = child(layout, 40, 20);
        // Exactly 100 wide and unbounded in height, so the measured height comes from the rows.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(0, first.getLeft());
        // First width 40 plus the gap 10.
        assertEquals(50, second.getLeft());
        assertEquals(0, second.getTop());
        // 40 + 10 + 40 + 10 + 40 > 100: the third goes below the taller of the first line.
        assertEquals(0, third.getLeft());
        // Row one's tallest child is 30, plus the vertical gap 5.
        assertEquals(35, third.getTop());
        // Row two's top 35 plus its height 20.
        assertEquals(55, layout.getMeasuredHeight());
    }

    @Test
    public void aGoneChildTakesNoPlace() {
        AutoNextLineLayout layout = new AutoNextLineLayout(RuntimeEnvironment.getApplication());
        layout.setHorizontalSpace(10);
        child(layout, 40, 20).setVisibility(View.GONE);
        View shown = child(layout, 40, 20);
        // AT_MOST lets the layout report its own width; only the shown child counts, 40 with no
        // gap.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        assertEquals(0, shown.getLeft());
        assertEquals(40, layout.getMeasuredWidth());
    }
}
