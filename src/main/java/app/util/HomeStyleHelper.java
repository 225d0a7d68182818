/*
 * Works out home-page styling and applies it to cards and background views. Values come either
 * from the app's visual config settings or from fixed defaults and resource values, and
 * settingsEnabled chooses between the two sources in every getter. Config reads catch
 * NullPointerException, so a missing config or settings object falls back to a default such as
 * style 1, a 4dp radius or #EEEEEC. The card helpers check the index UI style: style 2 gives
 * rounded cards with a 2dp max elevation, and any other style sends the view to resetCard.
 */
package app.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.IntResources;
import com.ixdelin.mobile.module.common.models.HPVisualConfigBBC;

public class HomeStyleHelper {

    // Whether home page styles are taken from the visual config settings
    public static boolean settingsEnabled = CommonLibApp.getInstance()
            .getResources()
            .getInteger(IntResources.visualConfigMode) == 1;

    public static boolean isFeatureEnabled() {
        return CommonLibApp.getInstance().getResources().getBoolean(BoolResources.featureEnabled);
    }

    public static void applyCardStyle(View view) {
        // A view that is not a CardView is left untouched in both branches, because resetCard also
        // returns early for it.
        if (getIndexUIStyle3() == 2) {
            if (!(view instanceof CardView)) {
                return;
            }
            CardView cardView = (CardView) view;
            // The resting elevation is 0 while the max elevation is 2dp; with compat padding on,
            // CardView reserves padding sized from that max value.
            cardView.setCardElevation(0);
            cardView.setMaxCardElevation(PriceSpanUtils.dpToPx(view.getContext(), 2));
            cardView.setRadius(getCardRadius3());
            cardView.setUseCompatPadding(true);
        } else {
            resetCard(view);
        }
    }

    public static int getSeparatorHeight(HPVisualConfigBBC.Block.Config config) {
        int height;
        if (settingsEnabled) {
            try {
                // A null config throws here and falls back to a height of 10; the height is in dp
                // and is converted to pixels on return.
                height = config.getSeparateHeight();
            } catch (NullPointerException e) {
                e.printStackTrace();
                height = 10;
            }
        } else {
            height = CommonLibApp.getInstance().getResources().getInteger(IntResources.separateHeight);
        }
        return PriceSpanUtils.dpToPx(CommonLibApp.getInstance(), height);
    }

    public static void applyCardMargin(View view) {
        if (getIndexUIStyle3() == 2) {
            if (!(view instanceof CardView)) {
                return;
            }
            CardView cardView = (CardView) view;
            cardView.setCardElevation(0);
            cardView.setMaxCardElevation(PriceSpanUtils.dpToPx(view.getContext(), 2));
            cardView.setRadius(getCardRadius3());
            cardView.setUseCompatPadding(true);
            // Margins change only when the parent supplied MarginLayoutParams. Left and right
            // become 8dp, and top and bottom are kept.
            if (cardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                layoutParams.leftMargin = PriceSpanUtils.dpToPx(view.getContext(), 8);
                layoutParams.rightMargin = PriceSpanUtils.dpToPx(view.getContext(), 8);
                // Setting the params again makes the view lay out with the new margins.
                cardView.setLayoutParams(layoutParams);
            }
        } else {
            resetCard(view);
        }
    }

    private static int getCardRadius3() {
        int radius;
        if (settingsEnabled) {
            try {
                // The configured radius is treated as dp and converted by dpToPx, as is the
                // default of 4.
                radius = CommonLibApp.getInstance().getVisualConfig().getSettings().getCardRadius();
            } catch (NullPointerException e) {
                e.printStackTrace();
                radius = 4;
            }
        } else {
            radius = 4;
        }
        return PriceSpanUtils.dpToPx(CommonLibApp.getInstance(), radius);
    }

    public static int getBgColor3() {
        String colorStr = "#EEEEEC";
        if (settingsEnabled) {
            try {
                colorStr = CommonLibApp.getInstance().getVisualConfig().getSettings().getBgColor();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // A null or empty configured color also falls back to #EEEEEC, not only a missing settings
        // object.
        return Color.parseColor(TextUtils.isEmpty(colorStr) ? "#EEEEEC" : colorStr);
    }

    public static int getIndexUIStyle3() {
        if (settingsEnabled) {
            try {
                // A missing config falls through to style 1, the same value used when settings are
                // off.
                return CommonLibApp.getInstance().getVisualConfig().getSettings().getIndexUIStyle();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * With settings off the layout is read from resources; with settings on but no config it is 1.
     */
    public static int getSearchLayout3() {
        if (settingsEnabled) {
            try {
                return CommonLibApp.getInstance().getVisualConfig().getSettings().getSearchLayout();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            return CommonLibApp.getInstance().getResources().getInteger(IntResources.searchLayout);
        }
        return 1;
    }

    /**
     * The fallback is true with settings off, but false when settings are on and the config is
     * missing.
     */
    public static boolean isHasHotRecommend2() {
        if (settingsEnabled) {
            try {
                return CommonLibApp.getInstance().getVisualConfig().getSettings().isHasHotRecommend();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    public static void resetCard(View view) {
        if (!(view instanceof CardView)) {
            return;
        }
        CardView cardView = (CardView) view;
        cardView.setCardElevation(0);
        // A card whose first child is an ImageView and whose parent is a ConstraintLayout keeps a
        // 2dp max elevation, and every other card gets none. The radius is 0 in both cases.
        boolean isHeaderCard = cardView.getChildAt(0) instanceof ImageView &&
                cardView.getParent() instanceof ConstraintLayout;
        if (isHeaderCard) {
            cardView.setMaxCardElevation(PriceSpanUtils.dpToPx(view.getContext(), 2));
        } else {
            cardView.setMaxCardElevation(0);
        }
        cardView.setRadius(0);
        cardView.setUseCompatPadding(true);
    }

    public static void applyBackground(ImageView imageView) {
        String color = "#EEEEEC";
        int bgType = 1;
        String bgImage = "";
        if (settingsEnabled) {
            try {
                // The three reads share one try block. A missing settings object fails on the
                // first read and leaves all three at their defaults, while a null color returned
                // without an exception is handled after the block.
                bgType = CommonLibApp.getInstance().getVisualConfig().getSettings().getIndexBgType();
                color = CommonLibApp.getInstance().getVisualConfig().getSettings().getBgColor();
                bgImage = CommonLibApp.getInstance().getVisualConfig().getSettings().getBgImg();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        color = TextUtils.isEmpty(color) ? "#EEEEEC" : color;
        try {
            // Type 1, or an empty image URL, paints a solid color; any other type loads the image.
            // For example, type 2 with an empty bgImg still paints the color.
            if (bgType == 1 || TextUtils.isEmpty(bgImage)) {
                imageView.setBackgroundColor(Color.parseColor(color));
            } else {
                ImageLoaderHelper.builder().url(bgImage).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNoBackground() {
        int bgType = 1;
        String img = "";
        if (settingsEnabled) {
            try {
                bgType = CommonLibApp.getInstance().getVisualConfig().getSettings().getIndexBgType();
                img = CommonLibApp.getInstance().getVisualConfig().getSettings().getBgImg();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Applies the same test applyBackground uses to choose a solid color, so the two methods
        // agree.
        return (bgType == 1 || TextUtils.isEmpty(img));
    }

    public static boolean isRectBanner2(HPVisualConfigBBC.Block.Config config) {
        if (settingsEnabled) {
            try {
                return config.isRectBanner();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Both settings off and a missing config report a rectangular banner.
        return true;
    }

    public static boolean isBannerStyle() {
        if (settingsEnabled) {
            try {
                // Only the first block is checked. An empty block list throws here, and the broad
                // catch turns that into false.
                final HPVisualConfigBBC.Block block = CommonLibApp.getInstance().getVisualConfig().getBlocks().get(0);
                // All five conditions must hold; && stops at the first false, so the feature flag
                // and the style lookup run only when the earlier checks pass.
                return block.getConfig().isSupportBgColor() &&
                        isFeatureEnabled() &&
                        !block.getConfig().isRectBanner() &&
                        getIndexUIStyle3() == 2 &&
                        block.getType() == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
