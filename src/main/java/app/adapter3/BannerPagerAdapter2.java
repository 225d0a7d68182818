/*
 * Supplies a ViewPager with an effectively endless series of stretched banner images by wrapping
 * the very large page index back onto the banner list. Each page is a new ImageView that loads its
 * image through ImageUrlUtils.getScaledImageUrl, and pages are rebuilt rather than reused after a
 * data change.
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

public class BannerPagerAdapter2 extends PagerAdapter {

    private Context context;
    private List<NewBanner> banners;

    public BannerPagerAdapter2(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual index onto the list: position 7 with 3 banners shows banner 1. An empty
        // list makes this modulo throw, so callers must supply at least one banner.
        int realPosition = position % banners.size();
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        String imageUrl = banners.get(realPosition).getBannerImageUrl();

        imageUrl = ImageUrlUtils.getScaledImageUrl(context, imageUrl, -99, 100);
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
        // POSITION_NONE makes the ViewPager drop and rebuild its pages after notifyDataSetChanged,
        // so replaced banners show at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
