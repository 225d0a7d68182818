/*
 * Lets app content draw under the status bar, then puts a status-bar-height view at the top so the
 * bar area gets a black mask or a color. setTranslucentStatusBar makes the window translucent,
 * lets content children fit system windows and adds a black mask; setStatusBarMargin colors the
 * same area and pushes one view down by the bar height; setupDrawerStatusBar does the same inside
 * a DrawerLayout. Added views are found again by id and recolored rather than added twice, and the
 * bar height is measured once and kept in a static field.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 设置状态栏工具类
 */
public class StatusBarUtils {

    /**
     * Id of the colored view that setupDrawerStatusBar places first inside a drawer's content.
     */
    private static final int statusBarViewId = com.ixdelin.mobile.module.common.ResourceIds.statusBarView;

    /**
     * Id shared by the black mask and the colored status bar view in the content root, so
     * whichever method runs later recolors that one view.
     */
    public static final int maskViewId = com.ixdelin.mobile.module.common.ResourceIds.maskView;

    /**
     * Cached height in pixels; -1 means not measured yet.
     */
    private static int statusBarHeight = -1;

    /**
     * 默认遮罩透明度为 alpha=112/255
     */
    public static void setDefaultTranslucentStatusBar(Activity activity) {
        setTranslucentStatusBar(activity, 112);
    }

    /**
     * 设置透明状态栏
     *
     * @param activity
     * @param alpha    状态栏的透明度 0 ~ 255, 0为完全透明
     */
    public static void setTranslucentStatusBar(Activity activity, int alpha) {
        // 版本要大于等于4.4
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        //将状态栏和导航栏透明化
        setFullScreenStatusBar(activity);
        //设置遮罩
        applyMaskColor(activity, alpha);
    }

    /**
     * 只给状态栏上色，并给指定控件加上状态栏高度的上边距
     *
     * @param activity
     * @param alpha
     * @param colorId
     * @param view     需要下移的控件，可为 null
     */
    public static void setStatusBarMargin(Activity activity, int alpha, int colorId, View view) {
        // 版本要大于等于4.4
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // 将状态栏改为全屏样式
        setStatusBarStyle(activity);
        // 只给状态栏上色
        applyStatusBarColor(activity, alpha, colorId);
        // 根据状态栏高度增加控件的上边距，只处理一次
        if (view != null) {
            // A true tag under key -123 marks that the margin was already added; without it each
            // call would push the view down again, e.g. a 72 px bar applied twice would add 144
            // px.
            Object isMarginSet = view.getTag(-123);
            if (isMarginSet == null || !(boolean) isMarginSet) {
                // The cast requires the view's parent to give it MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin,
                        layoutParams.topMargin + getStatusBarHeight(activity),
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin);
                view.setTag(-123, true);
            }
        }
    }

    /**
     * 将状态栏设为全屏（透明状态栏）
     *
     * @param activity
     */
    public static void setFullScreenStatusBar(Activity activity) {
        // 版本要大于等于4.4
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        //将状态栏和导航栏透明化
        setTransparentWindowFlags(activity);
        // 再让内容布局适配系统窗口
        enableFitsSystemWindows(activity);
    }

    /**
     * 将状态栏改为全屏样式
     *
     * @param activity
     */
    private static void setStatusBarStyle(Activity activity) {
        // From M the bar is transparent and content is laid out beneath it; the lightStatusBar
        // resource adds the light-bar flag so the icons turn dark over a pale color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (activity.getResources().getBoolean(com.ixdelin.mobile.module.common.BoolResources.lightStatusBar)) {
                // 浅色状态栏，使用深色图标
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop has no light-bar flag, so only transparency and full-screen layout are set.
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar color, so the translucent flag is what lets content draw
            // beneath the bar.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置透明状态栏的 Flag
     *
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTransparentWindowFlags(Activity activity) {
        // On Lollipop and later the window must draw system bar backgrounds for setStatusBarColor
        // to take effect. The translucent status flag is cleared so that the transparent color set
        // next is shown as is, while the navigation bar is made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 只给状态栏上色
     *
     * @param activity
     * @param alpha
     * @param colorId
     */
    private static void applyStatusBarColor(Activity activity, int alpha, int colorId) {
        // The view is added as the last child of the content root, so it is drawn after, and over,
        // the layout the activity set.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

        //如果存在遮罩则修改其颜色
        View reuseView = contentView.findViewById(maskViewId);
        if (reuseView != null) {
            if (reuseView.getVisibility() == View.GONE) {
                reuseView.setVisibility(View.VISIBLE);
            }
            // alpha 0 switches to a fixed two-stop top-to-bottom gradient instead of a plain
            // color.
            if (alpha == 0) {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{0x66000000, 0x47000000});
                reuseView.setBackgroundDrawable(drawable);
            } else {
                // colorId is used as a packed ARGB color, not a resource id: its red, green and
                // blue are kept and its alpha is replaced by alpha.
                reuseView.setBackgroundColor(Color.argb(alpha, Color.red(colorId), Color.green(colorId), Color.blue(colorId)));
            }
        } else {
            // The first call creates the view with maskViewId, so later calls take the reuse
            // branch above.
            View maskView = createColoredStatusBarView(activity, alpha, colorId);
            contentView.addView(maskView);
        }
    }

    /**
     * 设置一个统一的遮罩
     *
     * @param activity
     * @param alpha
     */
    private static void applyMaskColor(Activity activity, int alpha) {
        // Same reuse-by-id as applyStatusBarColor, but the color is always black at the given
        // alpha, e.g. 112 gives Color.argb(112, 0, 0, 0).
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

        //如果存在遮罩则修改其颜色
        View reuseView = contentView.findViewById(maskViewId);
        if (reuseView != null) {
            if (reuseView.getVisibility() == View.GONE) {
                reuseView.setVisibility(View.VISIBLE);
            }
            reuseView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            View maskView = createMaskView(activity, alpha);
            contentView.addView(maskView);
        }
    }

    /**
     * 给 statusBarView 设置统一颜色
     *
     * @param colorFrom
     * @param alphaTo   0~255 的透明度, 0为完全透明
     * @return
     */
    private static int blendColor(int colorFrom, int alphaTo) {
        // alphaTo 0 returns the input unchanged, its alpha byte included.
        if (alphaTo == 0) {
            return colorFrom;
        }

        // Each channel is scaled by a = 1 - alphaTo/255 and rounded, darkening toward black, and
        // the result is fully opaque. E.g. 0x3366CC with alphaTo 51: a = 0.8, r 51 to 41, g 102 to
        // 82, b 204 to 163, giving 0xFF2952A3.
        float a = 1 - alphaTo / 255f;
        int pureColor = colorFrom;
        int r = (pureColor >> 16) & 0xFF;
        int g = (pureColor >> 8) & 0xFF;
        int b = (pureColor >> 0) & 0xFF;
        r = (int) (r * a + 0.5);
        g = (int) (g * a + 0.5);
        b = (int) (b * a + 0.5);
        pureColor = (0xFF << 24) | (r << 16) | (g << 8) | b;
        return pureColor;
    }

    /**
     * 让内容布局的子 ViewGroup 适配系统窗口（为状态栏留出空间）
     *
     * @param activity
     */
    private static void enableFitsSystemWindows(Activity activity) {
        // Only ViewGroup children are changed; fitting system windows makes each pad itself by the
        // bar height, and clipToPadding keeps its children out of that padding.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0, count = contentView.getChildCount(); i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    /**
     * 创建一个统一的状态栏上色
     *
     * @param activity
     * @param color
     * @param alpha
     * @return
     */
    private static View createStatusBarView(Activity activity, int color, int alpha) {
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);

        // Darkened by blendColor; createDefaultStatusBarView passes alpha 0, so the given color is
        // used as is.
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        statusBarView.setId(statusBarViewId);
        return statusBarView;
    }


    /**
     * 创建一个统一的状态栏上色
     *
     * @param activity
     * @param color
     * @return
     */
    private static View createDefaultStatusBarView(Activity activity, int color) {
        return createStatusBarView(activity, color, 0);
    }

    /**
     * 创建状态栏高度的黑色遮罩
     *
     * @param activity
     * @return
     */
    private static View createMaskView(Activity activity, int alpha) {
        View maskView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        maskView.setLayoutParams(layoutParams);

        maskView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        maskView.setId(maskViewId);
        return maskView;
    }

    /**
     * 创建只设置statusbar颜色的View
     *
     * @param activity
     * @param alpha
     * @param colorId
     * @return
     */
    private static View createColoredStatusBarView(Activity activity, int alpha, int colorId) {
        View maskView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        maskView.setLayoutParams(layoutParams);

        if (alpha == 0) {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0x66000000, 0x47000000});
            maskView.setBackgroundDrawable(drawable);
        } else {
            maskView.setBackgroundColor(Color.argb(alpha, Color.red(colorId), Color.green(colorId), Color.blue(colorId)));
        }

        maskView.setId(maskViewId);
        return maskView;
    }

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        // Only -1 starts a lookup, and never below KitKat, where -1 is returned. Once any other
        // value is stored, later calls return it without measuring again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarHeight == -1) {
            try {
                //获取status_bar_height资源的ID
                Resources resources = activity.getResources();
                // The platform dimen is tried first; the reflective read of the internal R class
                // runs only when it is not found, and the window's visible frame is the last
                // resort when no positive size results.
                int resourceId = resources.getIdentifier("status_bar_height",
                        "dimen", "android");

                if (resourceId <= 0) {
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object obj = dimenClass.newInstance();
                    resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(obj).toString());
                }
                if (resourceId > 0) {
                    statusBarHeight = resources.getDimensionPixelSize(resourceId);
                }

                if (statusBarHeight <= 0) {
                    Rect frame = new Rect();
                    //用窗口可见区域的顶部作为状态栏高度
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    statusBarHeight = frame.top;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Reads the platform dimen on every call, with no cache and none of the fallbacks in
     * getStatusBarHeight.
     */
    public static int getStatusBarHeightFromResources(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 设置沉浸式 Drawer 状态栏
     *
     * @param activity
     * @param drawerLayout
     * @param color        状态栏颜色
     * @param maskAlpha    遮罩层透明度
     */
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    public static void setupDrawerStatusBar(Activity activity, DrawerLayout drawerLayout, int color, int maskAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Same window flags as setTransparentWindowFlags, except that the navigation bar is left
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The DrawerLayout's first child is taken as the main content and must be a ViewGroup; its
        // second child is cast to ViewGroup in disableFitsSystemWindows.
        ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(0);
        View statusBarView = drawer.findViewById(statusBarViewId);
        if (statusBarView != null) {
            //如果状态栏是隐藏的，则显示出来
            if (statusBarView.getVisibility() == View.GONE) {
                statusBarView.setVisibility(View.VISIBLE);
            }
            statusBarView.setBackgroundColor(color);
        } else {
            // The new status bar view is inserted at index 0, so it comes before the existing
            // content.
            View v = createDefaultStatusBarView(activity, color);
            drawer.addView(v, 0);
        }
        // A LinearLayout stacks the inserted view above its next child, so only other layouts need
        // padding: child 1 gets the drawer's padding with the bar height added on top, e.g. 72 +
        // 16 = 88 px.
        if (!(drawer instanceof LinearLayout) && drawer.getChildAt(1) != null) {
            drawer.getChildAt(1).setPadding(
                    drawer.getPaddingLeft(),
                    getStatusBarHeight(activity) +
                            drawer.getPaddingTop(),
                    drawer.getPaddingRight(),
                    drawer.getPaddingBottom());
        }
        // Fitting system windows is turned off on the DrawerLayout, the content and the drawer
        // panel, since the inserted view already fills the bar area.
        disableFitsSystemWindows(drawerLayout, drawer);
        // The mask goes into the activity's content root, not the drawer, and uses the shared
        // maskViewId.
        applyMaskColor(activity, maskAlpha);
    }

    private static void disableFitsSystemWindows(DrawerLayout drawerLayout, ViewGroup drawer) {
        ViewGroup container = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayout.setFitsSystemWindows(false);
        drawer.setFitsSystemWindows(false);
        drawer.setClipToPadding(true);
        container.setFitsSystemWindows(false);
    }

    /**
     * 修改遮罩颜色
     *
     * @param activity
     * @param alpha
     * @param colorId
     */
    public static void updateMaskColor(Activity activity, int alpha, int colorId) {
        // Recolors only an existing view with maskViewId and does nothing if none has been added
        // yet; colorId is read as a packed color, as in applyStatusBarColor.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

        //如果存在遮罩则修改其颜色
        View reuseView = contentView.findViewById(maskViewId);
        if (reuseView != null) {
            if (reuseView.getVisibility() == View.GONE) {
                reuseView.setVisibility(View.VISIBLE);
            }
            reuseView.setBackgroundColor(Color.argb(alpha, Color.red(colorId), Color.green(colorId), Color.blue(colorId)));
        }
    }
}
