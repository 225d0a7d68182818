/*
 * Sets up one shared Universal Image Loader instance and offers a fluent builder that puts an
 * image into an ImageView. Any URL containing ".gif" goes to Glide instead. init must run before
 * any non-GIF request, because into hands that request to ImageLoader.getInstance(). Each
 * ImageRequestBuilder holds its settings in fields: placeholders, caching, shape, scale type and
 * source. into() then turns these into DisplayImageOptions, unless withoutFade already supplied
 * ready-made options.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixdelin.mobile.module.common.CommonDrawableRes;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHelper {

    private static DisplayImageOptions defaultOptions;

    /**
     * The loader gets an LRU memory cache of 20 × 1024 × 1024 = 20,971,520 bytes and a disk cache
     * in the app's cache directory with MD5-hashed file names. It runs five worker threads that
     * take tasks in FIFO order. diskCacheExtraOptions caps images written to disk at 1080 × 1920
     * and passes no post-processor.
     */
    public static void init(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCacheExtraOptions(1080, 1920, null)
                .threadPoolSize(5)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024))
                .memoryCacheSize(20 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(300 * 1024 * 1024)
                .diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Configuration has to happen before getInstance() is used for display, so init should run
        // once, early, before any into() that takes the Universal Image Loader path.
        ImageLoader.getInstance().init(config);

        initDefaultOptions();
    }

    /**
     * RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so a 1080 × 1920 bitmap takes
     * about 4 MB instead of about 8 MB. EXACTLY decodes to the target size.
     */
    private static void initDefaultOptions() {
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
    }

    public static ImageRequestBuilder builder() {
        return new ImageRequestBuilder();
    }

    /**
     * The context given here is used only for the Glide GIF path; the no-argument builder falls
     * back to the target view's context there.
     */
    public static ImageRequestBuilder builder(Context context) {
        return new ImageRequestBuilder(context);
    }

    /**
     * Collects one request's settings and applies them in into(). Once into() has built options,
     * the builder reuses them on any later into(), so placeholder, caching or shape changes made
     * afterwards no longer take effect.
     */
    public static class ImageRequestBuilder {

        private Context context;
        private String url;
        private boolean cacheInMemory = true;
        private boolean cacheOnDisk = true;
        /**
         * All three placeholders start as the common default image, so a request with no
         * placeholder calls still shows it while loading, for an empty URL and on failure.
         */
        private int loadingResId = CommonDrawableRes.defaultImage;
        private int emptyResId = CommonDrawableRes.defaultImage;
        private int failResId = CommonDrawableRes.defaultImage;
        /**
         * Passed through unchanged to displayImage, this field as the loading listener and the
         * progress listener below it as the progress listener.
         */
        private ImageLoadingListener downloader;
        private ImageLoadingProgressListener listener;
        private boolean circle;
        private boolean rounded;
        private int cornerRadius;
        private ImageSize imageSize = null;
        /**
         * When this is non-null at into(), the option fields above (caching, placeholders, circle,
         * rounded) are skipped entirely.
         */
        private DisplayImageOptions options;
        private int width;
        private int height;
        /**
         * The three scale-type flags are applied in into() in the order centerInside, fitXY,
         * centerCrop, so the last one set to true wins. For example, centerInside() followed by
         * centerCrop() ends with CENTER_CROP.
         */
        private boolean fitXY;
        private boolean centerInside;
        private boolean centerCrop;

        /** Scales the image to fill the view, cutting off what overflows. */
        public ImageRequestBuilder crop(boolean crop) {
            // Sets only its own flag and leaves centerInside alone; since CENTER_CROP is applied
            // last in into(), it still overrides it.
            centerCrop = crop;
            return this;
        }

        /** Same as crop. */
        public ImageRequestBuilder centerCrop(boolean crop) {
            return crop(crop);
        }

        public ImageRequestBuilder centerCrop() {
            return crop(true);
        }

        public ImageRequestBuilder centerInside() {
            // Clearing fitXY keeps FIT_XY from overriding CENTER_INSIDE, but a centerCrop flag set
            // earlier or later still wins.
            fitXY = false;
            centerInside = true;
            return this;
        }

        /**
         * Replaces the options that into() would build. Because options is then non-null,
         * cacheInMemory, the placeholders, asCircle and roundedCorners are ignored whether called
         * before or after. NONE keeps the decoded image at its own size, and ARGB_8888 keeps full
         * colour depth and alpha.
         */
        public ImageRequestBuilder withoutFade() {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .resetViewBeforeLoading(false)
                    .build();
            return this;
        }

        public void into(ImageView targetView) {

            // A null view makes the call return silently without loading anything.
            if (targetView == null) return;
            if (options == null) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                        .cacheInMemory(cacheInMemory)
                        .cacheOnDisk(cacheOnDisk)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .resetViewBeforeLoading(false);
                // A resource id of 0 or below skips that placeholder, so error(0) leaves no fail
                // image.
                if (emptyResId > 0) {
                    builder.showImageForEmptyUri(emptyResId);
                }
                if (loadingResId > 0) {
                    builder.showImageOnLoading(loadingResId);
                }
                if (failResId > 0) {
                    builder.showImageOnFail(failResId);
                }
                // Circle takes precedence: with both asCircle() and roundedCorners(r), the image
                // is drawn as a circle and the radius is not used.
                if (circle) builder.displayer(new CircleBitmapDisplayer());
                else if (rounded)
                    builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
                options = builder.build();
            }
            if (centerInside)
                targetView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (fitXY)
                targetView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (centerCrop)
                targetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A target size is only built when both dimensions are positive; otherwise imageSize
            // stays as it is.
            if (width > 0 && height > 0)
                imageSize = new ImageSize(width, height);
            // The match is a substring test, so "a.gif?x=1" also goes to Glide. On that path the
            // options, imageSize, both listeners and the builder's placeholders are all ignored. A
            // null or empty URL takes the Universal Image Loader branch, which shows the empty-URI
            // image.
            if (!TextUtils.isEmpty(url) && url.contains(".gif")) {
                RequestBuilder<GifDrawable> gifRequest = Glide.with(context != null ? context : targetView.getContext()).asGif().load(url);
                BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                int gifPlaceholder = CommonDrawableRes.gifPlaceholder;
                // gifPlaceholder serves as both the placeholder and the error image. dontTransform
                // stops Glide from applying its own scaling, so the scale type set on the view
                // above governs the display.
                gifRequest.apply(requestOptions.error(gifPlaceholder).placeholder(gifPlaceholder).dontTransform())
                        .into(targetView);
            } else {
                ImageLoader.getInstance().displayImage(url, new ImageViewAware(targetView), options, imageSize, downloader, listener);
            }
        }

        /**
         * Sets the loading, empty-URI and failure images in one call; a later error or
         * loadingResource call can then override one of them.
         */
        public ImageRequestBuilder sizeAll(int sizeResId) {
            emptyResId = sizeResId;
            failResId = sizeResId;
            loadingResId = sizeResId;
            return this;
        }


        /** The drawable shown when the image fails to load. */
        public ImageRequestBuilder error(int resId) {
            failResId = resId;
            return this;
        }

        /**
         * Has no visible effect if asCircle() is also set, or once withoutFade() has supplied
         * options.
         */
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

        public ImageRequestBuilder errorResource(int resId) {
            failResId = resId;
            return this;
        }

        public ImageRequestBuilder loadingResource(int resId) {
            loadingResId = resId;
            return this;
        }

        /** The image shown while loading, and for a missing or failed image. */
        public ImageRequestBuilder placeholder(int resId) {
            return sizeAll(resId);
        }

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

        /** The image's URL (same as url). */
        public ImageRequestBuilder load(String url) {
            return url(url);
        }

        public ImageRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ImageRequestBuilder localFile(String filePath) {
            url = "file://" + filePath;
            return this;
        }

        public ImageRequestBuilder fallback(String customFallbackKey) {
            return this;
        }
    }
}
