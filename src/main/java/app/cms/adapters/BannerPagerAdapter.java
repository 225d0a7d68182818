/*
 * Serves CMS banner images to a ViewPager as an endless carousel. The page count is effectively
 * unlimited, and each requested position is folded onto the banner list with a modulo, so swiping
 * in either direction wraps around. Every page is a new center-cropped ImageView that loads its
 * scaled banner image. The view is added to the container when the page is created and removed
 * when it is destroyed.
 */
package app.cms.adapters;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.cms.models.CmsBanner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<CmsBanner> banners;

    public BannerPagerAdapter(Context context, List<CmsBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    // Practically endless paging; positions wrap around the banner list.
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Needs a non-empty banner list, because a size of zero would throw ArithmeticException
        // here. With 3 banners, pager position 7 maps to banner 7 % 3 = 1.
        position = position % banners.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = banners.get(position).getBannerImageUrl();
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, imageUrl, -1, 160))
                .cacheInMemory(true)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((android.view.View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so an
        // updated banner list takes effect right away.
        return POSITION_NONE;
    }
}
