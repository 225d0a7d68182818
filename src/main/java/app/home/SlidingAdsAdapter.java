/*
 * Pages a ViewPager through banners, building one stretched ImageView per page. The image is
 * loaded from the banner's image url. A click is wired only when the banner has a jump url. The
 * view itself is the page key, matched by identity and removed in destroyItem.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.UrlRouter2;

import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.List;

/** One page per banner of a sliding advert area; a tap opens the banner's jump url. */
public class SlidingAdsAdapter extends PagerAdapter {
    private final Context context;
    private final List<NewBanner> banners;

    public SlidingAdsAdapter(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewBanner banner = banners.get(position);
        ImageView view = new ImageView(context);
        // FIT_XY stretches the image to fill the page in both directions, ignoring its aspect
        // ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, banner.getBannerImageUrl(), -1, 0))
                .into(view);
        // TextUtils.isEmpty is true for both null and "", so such banners get no click. Each page
        // is a fresh ImageView, so no listener left over from an earlier banner has to be cleared.
        if (!TextUtils.isEmpty(banner.getJumpUrl())) {
            view.setOnClickListener(v -> UrlRouter2.openWebUrl(context, banner.getJumpUrl(), banner.getBannerName()));
        }
        // The page is added here and also returned, because isViewFromObject compares the returned
        // object with the views in the pager.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
