/*
 * Resolves a color state list or a drawable from a styled attribute, preferring an
 * AppCompatResources lookup of the referenced resource and falling back to the TypedArray's own
 * value.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * 工具类：优先通过 Context 加载属性引用的资源，
 * 取不到时回退到 TypedArray 自身的值。
 */
public class TypedArrayResolver {

    public static ColorStateList resolveColorStateList(Context context, TypedArray array, int attrIndex) {
        // A literal value, such as a color written as a hex string, has no resource id, so resId
        // is 0 and the TypedArray builds the value itself; a missing attribute also falls through
        // and yields null.
        if (array.hasValue(attrIndex)) {
            int resId = array.getResourceId(attrIndex, 0);
            if (resId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return array.getColorStateList(attrIndex);
    }

    public static Drawable resolveDrawable(Context context, TypedArray array, int attrIndex) {
        // Same order as the color lookup: the referenced drawable first, then the attribute's own
        // value.
        if (array.hasValue(attrIndex)) {
            int resId = array.getResourceId(attrIndex, 0);
            if (resId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return array.getDrawable(attrIndex);
    }
}
