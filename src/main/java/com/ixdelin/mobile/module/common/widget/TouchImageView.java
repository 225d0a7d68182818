/*
 * Switches the image to matrix scaling on the first zoom and then keeps one Matrix for zoom and
 * pan. Every change is clamped in keepInside before it is applied. The scale field records the
 * zoom relative to the starting matrix, from 1 to MAX_SCALE. Pinches, double taps and drags feed
 * the same zoom and translate path.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers (1x to 4x), move while zoomed, and zoom in
 * or back out with a double tap. At 1x it shows the picture as its scale type does.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * The scale is relative to the picture as it was first shown, so 1 means the starting fit.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging moves the picture only while it is zoomed. At 1x the drag is consumed
                // and ignored.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while zoomed goes back to 1x. At 1x it zooms to 2x around the tap.
                // For example, at scale 3 the factor is 1/3.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void startMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // The matrix starts from what the original scale type was showing, so switching to
            // MATRIX does not make the picture jump. The switch happens only once.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        startMatrix();
        // The requested factor is clamped so the total stays within 1x–4x. For example, scale 3
        // with a pinch factor of 2 becomes 4, so the factor actually applied is 4/3.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = next / scale;
        scale = next;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInside();
        setImageMatrix(matrix);
    }

    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The picture's intrinsic bounds are mapped through the matrix to get where it now sits on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // On each axis, a picture no larger than the view is centred. A larger one is shifted so
        // that no gap shows at either edge.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a drag can run within the same gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f) {
            // While zoomed, the parent, such as a pager, is asked not to take the drag, so panning
            // stays inside the picture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true claims every touch, so the detectors keep getting the rest of the
        // gesture.
        return true;
    }
}
