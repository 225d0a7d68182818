/*
 * Builds image URLs that ask the image server for a resized copy by appending an imageView2 query
 * to the source URL, and adds a missing http scheme. getImageUrl checks the width/height pair and
 * dispatches to getScaledImageUrl, getImageUrlByMode or addHttpScheme. getScaledImageUrl in turn
 * passes screen-width requests that have a height to getImageUrlByMode. Those two context-based
 * builders convert dp sizes to pixels with the display density and fill the static displayMetrics
 * cache from the first Activity they receive. getThumbnailUrl and getFixedSizeUrl use sizes as
 * given and need no context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class ImageUrlUtils {

    /**
     * Screen metrics cached from the first Activity passed to getScaledImageUrl or
     * getImageUrlByMode. It stays null while only non-Activity contexts arrive, and each call then
     * reads the context's resource metrics instead. Once set, it is not refreshed.
     */
    public static DisplayMetrics displayMetrics;

    /**
     * 根据手机分辨率从URL获取指定规则的图片
     * @param context   上下文
     * @param imageUrl  图片原始URL
     * @param width     -1:让图片适配手机宽度, 小于-1:在手机宽度基础上加上该值
     * @param height    0:不限制高度
     */
    public static String getScaledImageUrl(Context context, String imageUrl, int width, int height) {
        // A screen-width request with a height goes to the proportional builder in mode 1. The
        // result carries only w/<screen width px> and does not use the height value.
        if (width == -1 && height > 0) {
            return getImageUrlByMode(context, imageUrl, -1, 1);
        }

        if (displayMetrics == null) {
            if (context instanceof Activity) {
                displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
        }

        // Density always comes from the passed context, not from the cache, so context must be
        // non-null even when imageUrl is empty.
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = displayMetrics != null ? displayMetrics : context.getResources().getDisplayMetrics();

        String scaledURL = null;
        if (TextUtils.isEmpty(imageUrl)) {
            return scaledURL;
        }
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = "http://" + imageUrl;
        }

        if (width == -1) {
            width = metrics.widthPixels;
        } else if (width < 0) {
            // A negative width is a dp amount taken off the screen width. Example: width -20,
            // density 3, 1080 px screen: -20*3+0.5 = -59.5, which the cast truncates toward zero
            // to -59, giving 1021.
            width = (int) ((float) width * scaledDensity + 0.5F);
            width += metrics.widthPixels;
        } else {
            // Positive dp become px with rounding: 100 dp at density 2 gives (int)200.5 = 200.
            width = (int) ((float) width * scaledDensity + 0.5F);
        }

        int scaledHeight = (int) ((float) height * scaledDensity + 0.5F);

        scaledURL = imageUrl;
        scaledURL = scaledURL.concat("?imageView2/1/");

        scaledURL = scaledURL.concat("w/");
        scaledURL = scaledURL.concat(String.valueOf(width));

        //通过传入0来表明不需要做限高或者限宽的对比
        if (height == 0) {
            return scaledURL;
        }
        scaledURL = scaledURL.concat("/h/");
        scaledURL = scaledURL.concat(String.valueOf(scaledHeight));

        return scaledURL;
    }

    /**
     * 添加http头
     */
    public static String addHttpScheme(String imageUrl) {
        String returnURL = null;
        if (TextUtils.isEmpty(imageUrl)) {
            return returnURL;
        }

        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://") || imageUrl.startsWith("file://")) {
            returnURL = imageUrl;
        } else {
            returnURL = "http://" + imageUrl;
        }
        return returnURL;
    }

    /**
     * 给链接添加http头
     */
    public static String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                return url;
            } else if (url.startsWith("//csqn")) {
                return "http:" + url;
            } else {
                return "http://" + url;
            }
        }
        return null;
    }

    /**
     * 获取指定大小的缩略图
     * @param height 当height==0时忽略
     */
    public static String getThumbnailUrl(String imageUrl, int width, int height) {
        String returnURL = null;
        if (TextUtils.isEmpty(imageUrl)) {
            return returnURL;
        }
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = "http://" + imageUrl;
        }

        returnURL = imageUrl;
        //url后拼接这个字符串获取缩略图
        returnURL = returnURL.concat("?imageView2/1/");
        //w表示宽度
        returnURL = returnURL.concat("w/");
        returnURL = returnURL.concat(String.valueOf(width));

        //通过传入0来表明不需要做限高或者限宽的对比
        if (height == 0) {
            return returnURL;
        }
        returnURL = returnURL.concat("/h/");
        returnURL = returnURL.concat(String.valueOf(height));
        return returnURL;
    }

    /**
     * 根据图片速率得到一个缩放图片URL
     * @param scaledSize 小于等于0:使用屏幕宽度或高度
     * @param mode 1:调整宽;2:调整高度
     * @return 缩放图片URL
     */
    private static String getImageUrlByMode(Context context, String imageUrl, int scaledSize, int mode) {
        if (displayMetrics == null) {
            if (context instanceof Activity) {
                displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
        }

        float scaledDensity = context.getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = displayMetrics != null ? displayMetrics : context.getResources().getDisplayMetrics();
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = "http://" + imageUrl;
        }

        // Mode values other than 1 or 2 keep size as w and leave scaledSize unconverted, so it is
        // emitted in whatever unit the caller passed.
        String size = "w";
        if (mode == 1) {
            // A zero or negative size means the full screen width in pixels; a positive size is dp
            // converted with rounding.
            if (scaledSize <= 0) {
                scaledSize = metrics.widthPixels;
            } else {
                scaledSize = (int) ((float) scaledSize * scaledDensity + 0.5F);
            }
        } else if (mode == 2) {
            //表示要调整图片高度
            size = "h";
            if (scaledSize <= 0) {
                scaledSize = metrics.heightPixels;
            } else {
                scaledSize = (int) ((float) scaledSize * scaledDensity + 0.5F);
            }
        }

        String scaledURL = imageUrl;
        //url后拼接这个字符串获取等比缩略图
        scaledURL = scaledURL.concat("?imageView2/0/");
        //w表示宽度，h表示高度
        scaledURL = scaledURL.concat(size + "/");
        scaledURL = scaledURL.concat(String.valueOf(scaledSize));
        return scaledURL;
    }

    /**
     * 获取固定尺寸的URL
     */
    public static String getFixedSizeUrl(String imageUrl, int scaledSize, int mode) {
        String scaledURL = null;
        if (TextUtils.isEmpty(imageUrl)) {
            return scaledURL;
        }

        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            imageUrl = "http://" + imageUrl;
        }

        String size = "w";
        if (mode == 1) {

        } else if (mode == 2) {
            //表示要调整图片高度
            size = "h";
        }

        scaledURL = imageUrl;
        //url后拼接这个字符串获取等比缩略图
        scaledURL = scaledURL.concat("?imageView2/0/");
        //w表示宽度，h表示高度
        scaledURL = scaledURL.concat(size + "/");
        scaledURL = scaledURL.concat(String.valueOf(scaledSize));
        return scaledURL;
    }

    /**
     * 获取指定URL，width的单位是dp，所以要做换算
     * @param width width=-1，只调整图片宽度，屏幕适配
     *              width=0，只调整图片高度，宽度适配，比如：长方形
     *              width>0,调整为指定宽度，比如：正方形
     * @param height height=0，只调整图片宽度，有固定宽度，比如：长方形
     *               height>0,调整为指定高度（预算固定宽度），比如：正方形
     */
    public static String getImageUrl(Context context, String imageUrl, int width, int height) {
        String scaledURL = null;
        // Only width -1, 0 or positive and height 0 or positive pass. Anything else throws before
        // any URL work, even when imageUrl is empty.
        if (width < -1 || height < 0) {
            throw new IllegalArgumentException("参数非法！");
        }

        if (width > 0) {
            if (height > 0) {
                // 指定宽高
                scaledURL = getScaledImageUrl(context, imageUrl, width, height);
            } else {
                // 指定宽 适应宽度 高度自适应
                scaledURL = getImageUrlByMode(context, imageUrl, width, 1);
            }
        } else if (width == 0) {
            if (height > 0) {
                // 长方形 宽自适应，高度固定
                scaledURL = getImageUrlByMode(context, imageUrl, height, 2);
            } else {
                // With neither dimension constrained, only the scheme is normalized and no resize
                // query is added.
                scaledURL = addHttpScheme(imageUrl);
            }
        } else if (width == -1) {
            if (height > 0) {
                // 屏幕自适应
                scaledURL = getScaledImageUrl(context, imageUrl, -1, height);
            } else {
                // 显示原始比例
                scaledURL = getImageUrlByMode(context, imageUrl, -1, 1);
            }
        }
        return scaledURL;
    }

    public static boolean isApkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The check is case-sensitive and the URL must end exactly in .apk, so a trailing query
        // string or .APK returns false.
        return (url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".apk");
    }
}
