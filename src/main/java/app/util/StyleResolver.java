/*
 * Reads resource ids from the current theme by resolving a styleable against its default style
 * attribute, with no AttributeSet. Each lookup returns 0 when the attribute is not set, and it
 * recycles the TypedArray right after reading, as TypedArray requires.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;

public class StyleResolver {

    public static int getStyledResourceId(Context context) {
        TypedArray typedArray =
                context.obtainStyledAttributes(null, theme.R.styleable.StyledView, theme.R.attr.styledViewStyle, 0);
        int styleResId = typedArray.getResourceId(theme.R.styleable.StyledView_resourceId, 0);
        typedArray.recycle();
        return styleResId;
    }

    /**
     * The single-choice row layout of the theme's AlertDialog style.
     */
    public static int getSingleChoiceItemLayout(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.AlertDialog, androidx.appcompat.R.attr.alertDialogStyle, 0);
        int layoutResId = typedArray.getResourceId(androidx.appcompat.R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        typedArray.recycle();
        return layoutResId;
    }
}
