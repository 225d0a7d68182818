/*
 * Supplies one page per banner to a ViewPager. Each page is inflated from a layout, gets its card
 * margin from a style helper, loads the banner image with a placeholder and an error drawable, and
 * opens the banner's jump URL when tapped. The page view itself is the key object returned to the
 * pager, which is why isViewFromObject compares by identity and destroyItem casts the object back
 * to a View to remove it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.common.models.NewBanner;

import java.util.List;

import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.util.HomeStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.UrlRouter2;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<NewBanner> banners;
    private LayoutInflater inflater;

    public BannerPagerAdapter(Context context, List<NewBanner> banners) {
        this.context = context;
        this.banners = banners;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Page count follows the list size directly, so an empty list yields no pages and the list
        // must not be null.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the pager leaves adding the view to the adapter, which
        // happens below with addView.
        View itemView = inflater.inflate(ResIds.item_banner, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(IdRes.banner_image);
        HomeStyleHelper.applyCardMargin(itemView.findViewById(IdRes.banner_card));
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, banners.get(position).getBannerImageUrl(), -1, 0))
                .loadingResource(DrawableRes2.banner_placeholder)
                .crop(true)
                .error(DrawableRes2.banner_default)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter2.openWebUrl(context, banners.get(position).getJumpUrl(), banners.get(position).getBannerName());
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
