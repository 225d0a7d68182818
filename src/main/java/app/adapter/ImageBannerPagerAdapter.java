/*
 * Supplies a practically endless ViewPager of banner images, mapping each page position back onto
 * the banner list by modulo. Each page is a plain ImageView: GIF URLs are loaded as animated
 * images, and others as bitmaps that are also stored per banner index in a cache the caller reads
 * through getBitmapCache.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.List;

import app.res2.DrawableRes2;
import app.util.ImageUrlUtils;

public class ImageBannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<NewBanner> banners;
    private SparseArray<Bitmap> bitmapCache;

    public ImageBannerPagerAdapter(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
        bitmapCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // A huge count lets swiping go on practically without end; instantiateItem wraps each
        // position onto the real list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // list changes show at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // For 3 banners, page 7 shows banner 1; the list must not be empty, or the modulo divides
        // by zero.
        final int realPosition = position % banners.size();
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = banners.get(realPosition).getBannerImageUrl();
        // Any URL containing .gif, not only one ending with it, takes the GIF path; its cache slot
        // is set to null because no bitmap is kept for it.
        if (!TextUtils.isEmpty(url) && url.contains(".gif")) {
            com.bumptech.glide.Glide.with(context).asGif()
                    .load(url)
                    .apply(new com.bumptech.glide.request.RequestOptions().error(DrawableRes2.banner_default).placeholder(DrawableRes2.banner_default).dontTransform())
                    .into(imageView);
            bitmapCache.put(realPosition, null);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(ImageUrlUtils.getImageUrl(context, url, -1, 0))
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                            // Only the first bitmap delivered for a banner index is stored; later
                            // loads of that index update the view but not the cache.
                            if (bitmapCache.get(realPosition) == null) {
                                bitmapCache.put(realPosition, resource);
                            }
                        }
                    });

        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public SparseArray<Bitmap> getBitmapCache() {
        return bitmapCache;
    }
}
