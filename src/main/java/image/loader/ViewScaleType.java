/*
 * Reduces an ImageView's scale type to two cases. The FIT types and CENTER_INSIDE map to
 * FIT_INSIDE, and every other type, including MATRIX and CENTER, maps to CROP.
 */
package image.loader;

import android.widget.ImageView;

public enum ViewScaleType {

    FIT_INSIDE,

    CROP;

    public static ViewScaleType fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            case MATRIX:
            case CENTER:
            case CENTER_CROP:
            default:
                return CROP;
        }
    }

}
