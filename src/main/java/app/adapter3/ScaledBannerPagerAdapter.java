/*
 * Feeds a ViewPager an endless loop of stretched banner images, translating each virtual page
 * index into a banner by modulo and loading the image through ImageUrlUtils.getImageUrl rather
 * than a scaled variant. Pages are plain ImageViews added on demand and removed on destroy.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.List;

/**
 * Endlessly looping banner pager adapter
 */

public class ScaledBannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<NewBanner> banners;

    public ScaledBannerPagerAdapter(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 10 with 4 banners shows banner 2; an empty banner list causes a
        // division-by-zero exception here.
        int realPosition = position % banners.size();
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        String imageUrl = banners.get(realPosition).getBannerImageUrl();

        imageUrl = ImageUrlUtils.getImageUrl(context, imageUrl, -1, 0);
        ImageLoaderHelper.builder(context)
                .url(imageUrl)
                .cacheInMemory(true)
                .sizeAll(DrawableRes2.defaultImage)
                .into(view);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and rebuild its pages after
        // notifyDataSetChanged, so new banners appear at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
