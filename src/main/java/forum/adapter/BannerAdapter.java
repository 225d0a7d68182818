/*
 * Pager adapter for a banner carousel. Each page is a new ImageView that Glide fills from the
 * banner's scaled image URL, showing a placeholder until the image loads. The page view itself is
 * the key object, which is why isViewFromObject compares by identity and destroyItem removes that
 * object.
 */
package forum.adapter;

import com.bumptech.glide.Glide;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.forum.models.Banner;

import forum.DrawableRes;

import java.util.List;

//轮播图广告条的PagerAdapter
public class BannerAdapter extends PagerAdapter {
    private List<Banner> banners;
    private Context context;

    public BannerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // The list is read live, so changing it needs notifyDataSetChanged on this adapter.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new ImageView is made for every page and nothing is recycled; destroyItem removes it
        // from the container.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Banner banner = banners.get(position);
        // Glide.with(context) ties the image request to that context's lifecycle.
        Glide.with(context).load(ImageUrlUtils.getScaledImageUrl(context, banner.getUrl(), -1, 160)).placeholder(DrawableRes.defaultImage).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
