/*
 * Supplies ViewPager pages for shop banners, one ImageView per banner, built in instantiateItem
 * and removed in destroyItem. The ImageView itself is the page key, and isViewFromObject compares
 * it by identity. Because getItemPosition returns POSITION_NONE, the pager rebuilds every page
 * after notifyDataSetChanged. Tapping a banner opens a web page for a category or a mall,
 * depending on the banner's type.
 */
package reserve.adapters;

import app.util.UrlRouter2;
import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;

import app.ids.DrawableRes2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.business.models.ShopBanner;

import java.util.List;

public class ShopBannerAdapter extends PagerAdapter {
    private List<ShopBanner> banners;
    private Context context;

    public ShopBannerAdapter(Context context, List<ShopBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page regardless of its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = banners.get(position).getBannerImageUrl();
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, url, -1, 0))
                .sizeAll(DrawableRes2.placeholder_banner)
                .cacheInMemory(true)
                .into(imageView);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 routes to the category page using the category's object id, and type 2 to
                // the mall page using the mall id; any other type does nothing on click.
                if (banners.get(position).getBannerTypes() == 1) {
                    UrlRouter2.openWebUrl(context, "https://www.mall.example/mallshop/category/" + banners.get(position).getCategory().getObjectId(), banners.get(position).getBannerName());
                } else if (banners.get(position).getBannerTypes() == 2) {
                    UrlRouter2.openWebUrl(context, "https://www.mall.example/mall/" + banners.get(position).getMall().getId(), banners.get(position).getBannerName());
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so its view is destroyed and recreated on each data
        // change.
        return POSITION_NONE;
    }
}
