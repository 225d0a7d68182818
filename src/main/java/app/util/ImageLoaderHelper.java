package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixdelin.mobile.module.common.CommonDrawableRes;

import java.io.File;

/**
 * Builds one image request per into() call; URLs containing ".gif" take a separate path from all
 * others.
 */
public class ImageLoaderHelper {

    private static bb.c_2 defaultOptions;

    public static void init(Context context) {
        File cacheDir = kb.e_2.a(context);

        bb.e_2 config = new bb.e_2.b_2(context)
                .x(1080, 1920, null)
                .H(5)
                .I(3)
                .G(cb.g_2.FIFO)
                .v()
                .E(new ab.b_2(20 * 1024 * 1024))
                .F(20 * 1024 * 1024)
                .w(new wa.b_2(cacheDir))
                .A(300 * 1024 * 1024)
                .y(500)
                .z(new ya.b_2())
                .C(new gb.a_2(context))
                .B(new eb.a_2(false))
                .u(bb.c_2.t())
                .t();

        bb.d_2.d().e(config);

        initDefaultOptions();
    }

    private static void initDefaultOptions() {
        defaultOptions = new bb.c_2.b_2()
                .v(false)
                .w(true)
                .y(true)
                .A(cb.d_2.EXACTLY)
                .t(Bitmap.Config.RGB_565)
                .B(false)
                .u();
    }

    public static ImageRequestBuilder builder() {
        return new ImageRequestBuilder();
    }

    public static ImageRequestBuilder builder(Context context) {
        return new ImageRequestBuilder(context);
    }

    public static class ImageRequestBuilder {

        private Context context;
        private String url;
        private boolean cacheInMemory = true;
        private boolean cacheOnDisk = true;
        private int loadingResId = CommonDrawableRes.defaultImage;
        private int emptyResId = CommonDrawableRes.defaultImage;
        private int failResId = CommonDrawableRes.defaultImage;
        private ib.a_2 downloader;
        private ib.b_2 listener;
        private boolean circle;
        private boolean rounded;
        private int cornerRadius;
        private cb.e_2 imageSize = null;
        private bb.c_2 options;
        private int width;
        private int height;
        private boolean fitXY;
        private boolean centerInside;

        public ImageRequestBuilder centerInside() {
            fitXY = false;
            centerInside = true;
            return this;
        }

        /**
         * These options replace the ones into() would build, so this builder's cache flags,
         * placeholders, circle and rounding are then ignored.
         */
        public ImageRequestBuilder withoutFade() {
            options = new bb.c_2.b_2()
                    .v(false)
                    .w(true)
                    .y(true)
                    .A(cb.d_2.NONE)
                    .t(Bitmap.Config.ARGB_8888)
                    .B(false)
                    .u();
            return this;
        }

        public void into(ImageView targetView) {

            if (targetView == null) return;
            // Options are built only when none are set, so a second into() on the same builder
            // reuses the first result.
            if (options == null) {
                bb.c_2.b_2 builder = new bb.c_2.b_2()
                        .v(cacheInMemory)
                        .w(cacheOnDisk)
                        .y(true)
                        .A(cb.d_2.EXACTLY)
                        .t(Bitmap.Config.RGB_565)
                        .B(false);
                // Resource ids of 0 or less are skipped, so passing 0 to sizeAll or
                // loadingResource removes that placeholder.
                if (emptyResId > 0) {
                    builder.E(emptyResId);
                }
                if (loadingResId > 0) {
                    builder.D(loadingResId);
                }
                if (failResId > 0) {
                    builder.C(failResId);
                }
                // Circle takes precedence when both asCircle and roundedCorners were called.
                if (circle) builder.z(new fb.b_2());
                else if (rounded)
                    builder.z(new fb.c_2(cornerRadius));
                options = builder.u();
            }
            // centerInside() clears fitXY, so at most one of these scale types is applied.
            if (centerInside)
                targetView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (fitXY)
                targetView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A target size is passed only when both width and height are positive; otherwise it
            // stays null.
            if (width > 0 && height > 0)
                imageSize = new cb.e_2(width, height);
            // Any URL containing ".gif", even in a query string, uses the GIF path, which ignores
            // options, size, downloader and listener.
            if (!TextUtils.isEmpty(url) && url.contains(".gif")) {
                c1.i_2<u1.c_2> gifRequest = c1.c_2.t(context).m().y0(url);
                z1.a_2<z1.f_2> requestOptions = new z1.f_2();
                int gifPlaceholder = CommonDrawableRes.gifPlaceholder;
                gifRequest.a(requestOptions.i(gifPlaceholder).T(gifPlaceholder).j())
                        .t0(targetView);
            } else {
                bb.d_2.d().c(url, new hb.b_2(targetView), options, imageSize, downloader, listener);
            }
        }

        public ImageRequestBuilder sizeAll(int sizeResId) {
            emptyResId = sizeResId;
            failResId = sizeResId;
            loadingResId = sizeResId;
            return this;
        }


        public ImageRequestBuilder roundedCorners(int cornerRadius) {
            rounded = true;
            this.cornerRadius = cornerRadius;
            return this;
        }

        private ImageRequestBuilder() {
        }

        private ImageRequestBuilder(Context context) {
            this.context = context;
        }

        public ImageRequestBuilder cacheInMemory(boolean isCache) {
            cacheInMemory = isCache;
            return this;
        }

        public ImageRequestBuilder asCircle() {
            circle = true;
            return this;
        }

        public ImageRequestBuilder loadingResource(int resId) {
            loadingResId = resId;
            return this;
        }

        /**
         * Returns the builder unchanged; the key is not used.
         */
        public ImageRequestBuilder placeholder(String customPlaceholderKey) {
            return this;
        }

        public ImageRequestBuilder drawable(int resId) {
            url = "drawable://" + resId;
            return this;
        }

        public ImageRequestBuilder file(File localFile) {
            url = "file://" + localFile.getPath();
            return this;
        }

        public ImageRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ImageRequestBuilder localFile(String filePath) {
            url = "file://" + filePath;
            return this;
        }

        /**
         * Returns the builder unchanged; the key is not used.
         */
        public ImageRequestBuilder fallback(String customFallbackKey) {
            return this;
        }
    }
}
