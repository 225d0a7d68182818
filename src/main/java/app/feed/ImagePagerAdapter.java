package app.feed;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.feed.models.Image;

import java.util.List;

/**
 * <h1>功能描述</h1>
 * 图片切换适配器{@link ImagePagerAdapter}.<br/><br/>
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<Image> images;
    private Context context;
    private int screenWidth;

    public ImagePagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.screenWidth = PriceSpanUtils.getScreenWidth(context);
        this.images = images;
    }

    @Override
    public int getCount() {
        // One page per image.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Image image = images.get(position);
        // A new ImageView is built for every page. The same object is added to the container and
        // returned, so isViewFromObject() can match it by identity.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.builder()
                .url(ImageUrlUtils.getFixedSizeUrl(image.url, PriceSpanUtils.getScreenWidth(context), 1))
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes exactly the view that instantiateItem() added and returned for this page.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
