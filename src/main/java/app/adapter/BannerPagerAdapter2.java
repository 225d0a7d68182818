/*
 * Supplies ViewPager pages that each show one banner image stretched to fill the page. An
 * effectively unbounded page count is folded onto the banner list with a modulo, so paging wraps
 * around. Each page object is the ImageView itself: instantiateItem adds it to the container and
 * destroyItem removes it.
 */
package app.adapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.res2.DrawableRes2;

import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.List;

public class BannerPagerAdapter2 extends PagerAdapter {
    private Context mContext;
    private List<NewBanner> banners;

    public BannerPagerAdapter2(Context context, List<NewBanner> banners) {
        this.mContext = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the page index onto the list, so with 3 banners position 7 shows banner 1. The
        // list must not be empty, because the modulo would then divide by zero.
        final int newPos = position % banners.size();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        String bannerImg = banners.get(newPos).getBannerImageUrl();

        ImageLoaderHelper.builder(mContext)
                .url(ImageUrlUtils.getImageUrl(mContext, bannerImg, -1, 0))
                .loadingResource(DrawableRes2.imagePlaceholder).into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The huge count keeps the pager from reaching an end; instantiateItem maps every position
        // back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged
        // and rebuild it.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
