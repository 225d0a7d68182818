/*
 * Styles CardViews and home-page backgrounds from a remote visual configuration, and falls back to
 * fixed defaults when that configuration is switched off, absent or incomplete. Most getters first
 * check useVisualConfig and getHomeConfig(), then walk the settings chain inside a try block, so a
 * null link raises a NullPointerException that leaves the default in place. getIndexUIStyle2
 * chooses between the style-2 card look (flat, rounded, with side margins) and the square look of
 * resetCardStyle. The WithRadius variants let callers supply that choice and the radius directly.
 * The only state held is the useVisualConfig flag.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class CardStyleHelper {

    /**
     * Read once, when the class is first loaded, from an integer resource, and only the value 1
     * turns the visual config on. Because it is public and not final it can be reassigned later,
     * and every getter below reads its current value.
     */
    public static boolean useVisualConfig = CommonLibApp.getInstance().getResources().getInteger(IntResources.visualConfigMode) == 1;

    public static void applyCardStyle(View cardView) {
        // Style 2 comes from the home config settings. Any other value, including the fallback 1,
        // sends the card through resetCardStyle.
        boolean isCardStyle2 = getIndexUIStyle2() == 2;
        if (isCardStyle2) {
            // Views that are not CardViews are left untouched, here and in resetCardStyle alike.
            if (!(cardView instanceof CardView)) return;
            CardView card = (CardView) cardView;
            // Elevation is set to zero while max elevation stays at dpToPx of 2, and compat
            // padding is turned on. CardView sizes compat padding from max elevation, so content
            // keeps an inset even though no shadow is drawn at rest.
            card.setCardElevation(0);
            card.setMaxCardElevation(PriceSpanUtils.dpToPx(cardView.getContext(), 2));
            card.setRadius(getCardRadius2());
            card.setUseCompatPadding(true);
            // Side margins of 8 are set only when the layout params carry margins. setLayoutParams
            // is called again so that the changed margins take effect.
            if (card.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
                cardParams.leftMargin = PriceSpanUtils.dpToPx(cardView.getContext(), 8);
                cardParams.rightMargin = PriceSpanUtils.dpToPx(cardView.getContext(), 8);
                card.setLayoutParams(cardParams);
            }
        } else {
            resetCardStyle(cardView);
        }
    }

    /**
     * Works like applyCardStyle, but the caller decides on style 2 and the radius instead of
     * reading the home config. A radius of 0 counts as missing and becomes 4, the same default
     * getCardRadius2 uses, so 0 gives dpToPx(4) and 12 gives dpToPx(12). The radius is converted
     * with the application context, not the card's own context.
     */
    public static void applyCardStyleWithRadius(View cardView, boolean isCardStyle2, int cardRadius) {
        if (isCardStyle2) {
            if (!(cardView instanceof CardView)) return;
            CardView card = (CardView) cardView;
            card.setCardElevation(0);
            card.setMaxCardElevation(PriceSpanUtils.dpToPx(cardView.getContext(), 2));
            card.setRadius(PriceSpanUtils.dpToPx(CommonLibApp.getInstance().getApplicationContext(), cardRadius == 0 ? 4 : cardRadius));
            card.setUseCompatPadding(true);
            if (card.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
                cardParams.leftMargin = PriceSpanUtils.dpToPx(cardView.getContext(), 8);
                cardParams.rightMargin = PriceSpanUtils.dpToPx(cardView.getContext(), 8);
                card.setLayoutParams(cardParams);
            }
        } else {
            resetCardStyle(cardView);
        }
    }

    /**
     * Works like applyCardStyle without the margin step, so the card's layout margins are left as
     * they are.
     */
    public static void applyCompactCardStyle(View cardView) {
        boolean isCardStyle2 = getIndexUIStyle2() == 2;
        if (isCardStyle2) {
            if (!(cardView instanceof CardView)) return;
            CardView card = (CardView) cardView;
            card.setCardElevation(0);
            card.setMaxCardElevation(PriceSpanUtils.dpToPx(cardView.getContext(), 2));
            card.setRadius(getCardRadius2());
            card.setUseCompatPadding(true);
        } else {
            resetCardStyle(cardView);
        }
    }

    /**
     * Takes the caller-chosen style and radius from applyCardStyleWithRadius and the margin-free
     * behaviour of applyCompactCardStyle. A radius of 0 again becomes 4.
     */
    public static void applyCompactCardStyleWithRadius(View cardView, boolean isCardStyle2, int cardRadius) {
        if (isCardStyle2) {
            if (!(cardView instanceof CardView)) return;
            CardView card = (CardView) cardView;
            card.setRadius(PriceSpanUtils.dpToPx(CommonLibApp.getInstance().getApplicationContext(), cardRadius == 0 ? 4 : cardRadius));
            card.setCardElevation(0);
            card.setMaxCardElevation(PriceSpanUtils.dpToPx(cardView.getContext(), 2));
            card.setUseCompatPadding(true);
        } else {
            resetCardStyle(cardView);
        }
    }

    /**
     * Returns the block's separator height. It defaults to 10 when the visual config is off, the
     * config is null or reading it throws, and the result is passed through dpToPx with the
     * application instance.
     */
    public static int getSeparateHeightPx(HPVisualConfigBBC.Block.Config config) {
        int separateHeight = 10;
        if (useVisualConfig && config != null) {
            try {
                separateHeight = config.getSeparateHeight();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        return PriceSpanUtils.dpToPx(CommonLibApp.getInstance(), separateHeight);
    }

    /**
     * Gets the global card radius from the home settings, defaulting to 4 before conversion. If
     * getSettings() returns null, the resulting NullPointerException keeps the default.
     */
    private static int getCardRadius2() {
        int cardRadius = 4;
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                cardRadius = getHomeConfig().getSettings().getCardRadius();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        return PriceSpanUtils.dpToPx(CommonLibApp.getInstance(), cardRadius);
    }

    /**
     * Gets the page background colour from the settings, and a null or empty setting falls back to
     * #EEEEEC before parsing. Color.parseColor throws IllegalArgumentException for a string it
     * cannot read, and nothing here catches that.
     */
    public static int getBgColor2() {
        String bgColor = "#EEEEEC";
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                bgColor = getHomeConfig().getSettings().getBgColor();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#EEEEEC";
        }
        return Color.parseColor(bgColor);
    }

    /**
     * Returns the configured index UI style, or 1 when the config is off or missing or its
     * settings are null. applyCardStyle, applyCompactCardStyle and isSpecialBannerLayout treat
     * only the value 2 as the card style.
     */
    public static int getIndexUIStyle2() {
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                return getHomeConfig().getSettings().getIndexUIStyle();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Unlike the other getters, the off-or-missing case reads a resource default rather than a
     * literal. With the config on but absent, the resource value is used; a config whose settings
     * are null keeps the literal 1.
     */
    public static int getSearchLayout2() {
        int searchLayout = 1;
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                searchLayout = getHomeConfig().getSettings().getSearchLayout();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        } else {
            searchLayout = CommonLibApp.getInstance().getResources().getInteger(IntResources.defaultSearchLayout);
        }
        return searchLayout;
    }

    /**
     * Defaults to true when the visual config is off or absent, but null settings yield false. So
     * a config that is present but incomplete hides the hot recommendation, while having no config
     * shows it.
     */
    public static boolean hasHotRecommend() {
        boolean hasHotRecommend = true;
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                hasHotRecommend = getHomeConfig().getSettings().isHasHotRecommend();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
                hasHotRecommend = false;
            }
        }
        return hasHotRecommend;
    }

    /**
     * The background counts as plain unless the type is something other than 1 and an image URL is
     * set. For example, type 2 with an empty image is still plain, which matches the branch
     * applyBackground takes.
     */
    public static boolean isPlainBackground() {
        int indexBgType = 1;
        String bgImg = "";
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                indexBgType = getHomeConfig().getSettings().getIndexBgType();
                bgImg = getHomeConfig().getSettings().getBgImg();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        return indexBgType == 1 || TextUtils.isEmpty(bgImg);
    }

    /**
     * Defaults to true, meaning a rectangular banner, whenever the visual config is off, the block
     * config is null or reading it throws.
     */
    public static boolean isRectBannerConfig(HPVisualConfigBBC.Block.Config config) {
        if (useVisualConfig && config != null) {
            try {
                return config.isRectBanner();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Checks only the first block of the home config. All five conditions must hold: the block
     * supports a background colour, the home display resource is on, the banner is not
     * rectangular, the UI style is 2 and the block type is 1.
     */
    public static boolean isSpecialBannerLayout() {
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                HPVisualConfigBBC.Block config = getHomeConfig().getBlocks().get(0);
                return config.getConfig().isSupportBgColor()
                        && isHomeDisplayEnabled()
                        && !config.getConfig().isRectBanner()
                        && getIndexUIStyle2() == 2
                        && config.getType() == 1;
            } catch (Exception exception) {
                // The broader catch also covers an empty or null block list and a null block
                // config, and each of these returns false.
                exception.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Square style used whenever style 2 is not active, with no radius and no resting elevation.
     * Max elevation stays at dpToPx(2) only when the card's first child is an ImageView and its
     * parent is a ConstraintLayout, so compat padding still leaves room in that case. Every other
     * card gets 0.
     */
    public static void resetCardStyle(View cardView) {
        if (!(cardView instanceof CardView)) return;
        CardView card = (CardView) cardView;
        card.setCardElevation(0);
        if (card.getChildAt(0) instanceof ImageView && card.getParent() instanceof ConstraintLayout) {
            card.setMaxCardElevation(PriceSpanUtils.dpToPx(cardView.getContext(), 2));
        } else {
            card.setMaxCardElevation(0);
        }
        card.setRadius(0);
        card.setUseCompatPadding(true);
    }

    /**
     * Fills the view with the configured background image when the type is not 1 and an image URL
     * exists. Otherwise it uses a solid colour drawable of the configured colour, or #EEEEEC if
     * none is set. Any exception from loading or parsing, such as an unreadable colour string, is
     * caught and the view is left unchanged.
     */
    public static void applyBackground(ImageView imageView) {
        String bgColor = "#EEEEEC";
        String bgImg = "";
        int indexBgType = 1;
        if (useVisualConfig && getHomeConfig() != null) {
            try {
                indexBgType = getHomeConfig().getSettings().getIndexBgType();
                bgColor = getHomeConfig().getSettings().getBgColor();
                bgImg = getHomeConfig().getSettings().getBgImg();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#EEEEEC";
        }
        try {
            if (indexBgType != 1 && !TextUtils.isEmpty(bgImg)) {
                ImageLoaderHelper.builder().url(bgImg).into(imageView);
            } else {
                imageView.setImageDrawable(new ColorDrawable(Color.parseColor(bgColor)));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True only when the config is on and the settings hold a non-empty theme colour. Each link in
     * the chain is tested, so unlike the other getters this one needs no catch.
     */
    public static boolean hasThemeColor() {
        return useVisualConfig && getHomeConfig() != null && getHomeConfig().getSettings() != null
                && !TextUtils.isEmpty(getHomeConfig().getSettings().getThemeColor());
    }

    /**
     * Reads the same chain that hasThemeColor tests, but without its null checks and without a
     * fallback colour.
     */
    public static int getThemeColor() {
        return Color.parseColor(getHomeConfig().getSettings().getThemeColor());
    }

    /**
     * Returns the application's current visual config, which may be null. Every getter here
     * fetches it again on each call, so a config set later is picked up.
     */
    public static HPVisualConfigBBC getHomeConfig() {
        return CommonLibApp.getInstance().getVisualConfig();
    }

    /**
     * Boolean resource that isSpecialBannerLayout consults.
     */
    public static boolean isHomeDisplayEnabled() {
        return CommonLibApp.getInstance().getResources().getBoolean(BoolResources.homeDisplayEnabled);
    }
}
