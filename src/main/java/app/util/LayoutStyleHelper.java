/*
 * Styles buttons, tabs, spacers and lines according to one button-style string read from resources
 * when the class loads. When that string is "round", the layout helpers replace a view's layout
 * params with new 38dp-tall params for a LinearLayout or RelativeLayout parent, and the background
 * helpers pick round drawables. For any other value the layout helpers do nothing, and the
 * background helpers pick rectangular drawables or plain colors. Sizes passed in are dp and are
 * converted with PriceSpanUtils.dpToPx.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdelin.mobile.module.common.ColorResources;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.DrawableResources;

import androidx.core.content.ContextCompat;

public class LayoutStyleHelper {
    /**
     * Read once at class load, so later changes are not seen. Comparisons are written as
     * "round".equals, so a null style counts as not round.
     */
    private static String style = CommonLibApp.getInstance().getResources().getString(CommonStringRes.buttonStyle);

    /**
     * A width of 0 with a weight lets the LinearLayout parent split free space by weight; for
     * example, a weight-1 view beside a single weight-2 sibling gets a third of it. The margin
     * applies to the left and right only.
     */
    public static void applyWeightedLayout(Context context, View view, int margin, int weight) {
        if ("round".equals(style)) {
            // A new params object replaces any set in XML, so earlier margins and gravity are
            // lost.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, PriceSpanUtils.dpToPx(context, 38), weight);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(PriceSpanUtils.dpToPx(context, margin), 0, PriceSpanUtils.dpToPx(context, margin), 0);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Null views are ignored here, whereas setButtonBackground, setSpacerBackground and
     * setLineBackground need a non-null view.
     */
    public static void setPrimaryBackground(View view) {
        if (null != view) {
            if ("round".equals(style)) {
                view.setBackgroundResource(DrawableResources.primaryRound);
            } else {
                view.setBackgroundResource(DrawableResources.primaryRect);
            }
        }
    }

    public static void setSecondaryBackground(View view) {
        if (null != view) {
            if ("round".equals(style)) {
                view.setBackgroundResource(DrawableResources.secondaryRound);
            } else {
                view.setBackgroundResource(DrawableResources.secondaryRect);
            }
        }
    }

    /**
     * Fixed at 88dp by 38dp and centered in a RelativeLayout parent, with 5dp top and bottom
     * margins and the caller's right margin.
     */
    public static void applyCenteredRelativeSmall(Context context, View view, int rightMarginDp) {
        if ("round".equals(style)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PriceSpanUtils.dpToPx(context, 88), PriceSpanUtils.dpToPx(context, 38));
            layoutParams.setMargins(0, PriceSpanUtils.dpToPx(context, 5), PriceSpanUtils.dpToPx(context, rightMarginDp), PriceSpanUtils.dpToPx(context, 5));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The weight is fixed at 2, so the view's share depends on its siblings' weights; only the
     * right margin is set.
     */
    public static void applyHalfWeightLayout(Context context, View view, int rightMarginDp) {
        if ("round".equals(style)) {
            LinearLayout.LayoutParams layoutParamsBtnSignIn = new LinearLayout.LayoutParams(0, PriceSpanUtils.dpToPx(context, 38), 2);
            layoutParamsBtnSignIn.gravity = Gravity.CENTER;
            layoutParamsBtnSignIn.setMargins(0, 0, PriceSpanUtils.dpToPx(context, rightMarginDp), 0);
            view.setLayoutParams(layoutParamsBtnSignIn);
        }
    }

    /**
     * The caller picks the width, and the right margin is fixed at 10dp.
     */
    public static void applySizedLayout(Context context, View view, int widthDp) {
        if ("round".equals(style)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PriceSpanUtils.dpToPx(context, widthDp), PriceSpanUtils.dpToPx(context, 38));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(0, 0, PriceSpanUtils.dpToPx(context, 10), 0);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setButtonBackground(View view) {
        if ("round".equals(style)) {
            view.setBackgroundResource(DrawableResources.buttonRound);
        } else {
            view.setBackgroundResource(DrawableResources.buttonRect);
        }
    }

    /**
     * The non-round branch sets a color resolved through the given context instead of a drawable.
     */
    public static void setSpacerBackground(Context context, View view) {
        if ("round".equals(style)) {
            view.setBackgroundResource(DrawableResources.spacerRound);
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, ColorResources.spacerColor));
        }
    }

    public static void setLineBackground(Context context, View view) {
        if ("round".equals(style)) {
            view.setBackgroundResource(DrawableResources.lineRound);
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, ColorResources.lineColor));
        }
    }

    /**
     * Like the small centered variant, but with a caller-chosen width, no vertical margins and a
     * fixed 10dp right margin.
     */
    public static void applyCenteredRelativeWidth(Context context, View view, int widthDp) {
        if ("round".equals(style)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PriceSpanUtils.dpToPx(context, widthDp), PriceSpanUtils.dpToPx(context, 38));
            layoutParams.setMargins(0, 0, PriceSpanUtils.dpToPx(context, 10), 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The round branch reuses the button's round drawable; only the rectangular branch has a
     * tab-specific drawable.
     */
    public static void setTabBackground(View view) {
        if (null != view) {
            if ("round".equals(style)) {
                view.setBackgroundResource(DrawableResources.buttonRound);
            } else {
                view.setBackgroundResource(DrawableResources.tabRect);
            }
        }
    }

    public static void setCheckedBackground(View view) {
        if (null != view) {
            if ("round".equals(style)) {
                view.setBackgroundResource(DrawableResources.checkedRound);
            } else {
                view.setBackgroundResource(DrawableResources.checkedRect);
            }
        }
    }

    public static void setSelectedBackground(View view) {
        if (null != view) {
            if ("round".equals(style)) {
                view.setBackgroundResource(DrawableResources.selectedRound);
            } else {
                view.setBackgroundResource(DrawableResources.selectedRect);
            }
        }
    }

}
