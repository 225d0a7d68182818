/*
 * Supplies an endless, wrapping banner carousel to a ViewPager. instantiateItem maps each page
 * index onto the banner list, builds a stretched ImageView and loads it through Glide as either an
 * animated GIF or a bitmap, and destroyItem removes that view again. Bitmaps loaded for non-GIF
 * banners are kept per banner position in a SparseArray that callers read through getBitmapCache.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.util.ImageUrlUtils;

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

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<NewBanner> banners;
    /**
     * Keyed by banner position rather than page index; positions whose banner is a GIF are stored
     * as null.
     */
    private SparseArray<Bitmap> bitmapCache;

    public BannerPagerAdapter(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
        bitmapCache = new SparseArray<>();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // pages wrap around the banner list
        final int position = i % banners.size();
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        String imageUrl = banners.get(position).getBannerImageUrl();
        // Any URL containing ".gif" goes through the GIF path with a placeholder, an error
        // drawable and no transform; every other URL, including an empty one, is rewritten by
        // ImageUrlUtils and loaded as a bitmap.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains(".gif")) {
            com.bumptech.glide.Glide.with(context).asGif().load(imageUrl).apply(new com.bumptech.glide.request.RequestOptions().error(DrawableRes2.bannerPlaceholder).placeholder(DrawableRes2.bannerPlaceholder).dontTransform()).into(imageView);
            bitmapCache.put(position, null);
        } else {
            imageUrl = ImageUrlUtils.getImageUrl(context, imageUrl, -1, 0);
            com.bumptech.glide.Glide.with(context).asBitmap().load(imageUrl).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                    // Only the first bitmap delivered for a position is cached, so later pages
                    // that wrap to the same banner still show their image but leave the stored
                    // entry as it is.
                    if (bitmapCache.get(position) == null) {
                        bitmapCache.put(position, resource);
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

    @Override
    public int getCount() {
        // Together with the modulo in instantiateItem, this near-endless count lets the user keep
        // swiping without reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
        // existing views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public SparseArray<Bitmap> getBitmapCache() {
        return bitmapCache;
    }
}
