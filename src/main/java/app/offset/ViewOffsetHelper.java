/*
 * Keeps a view shifted by top and left offsets measured from the position captured at its last
 * layout. captureLayout records that position and re-applies the stored offsets. Each setter
 * re-applies the offsets only when its value actually changes and returns whether it did.
 */
package app.offset;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int topOffset;
    private int leftOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    private void applyOffsets() {
        // Subtracts the shift already applied, so offsets are absolute from the captured layout.
        // With layoutTop 100, a current top of 110 and topOffset 30, the view moves by 20.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
    }

    public void captureLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        applyOffsets();
    }

    public boolean setLeftOffset(int offset) {
        if (leftOffset != offset) {
            leftOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setTopOffset(int offset) {
        if (topOffset != offset) {
            topOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

}
