package app.feed;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.a_2;

import com.ixdelin.mobile.module.feed.models.Image;

import java.util.List;

/**
 * <h1>功能描述</h1>
 * 图片切换适配器{@link ImagePagerAdapter}.<br/><br/>
 */
public class ImagePagerAdapter extends a_2 {

    private List<Image> images;
    private Context context;
    private int screenWidth;

    public ImagePagerAdapter(Context context, List<Image> images) {
        this.context = context;
        this.screenWidth = PriceSpanUtils.getScreenWidth(context);
        this.images = images;
    }

    @Override
    public int d() {
        // One page per image.
        return images.size();
    }

    @Override
    public Object h(ViewGroup container, int position) {
        Image image = images.get(position);
        // A new ImageView is built for every page. The same object is added to the container and
        // returned, so i() can match it by identity.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.builder()
                .url(ImageUrlUtils.getFixedSizeUrl(image.url, PriceSpanUtils.getScreenWidth(context), 1))
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // This removes exactly the view that h() added and returned for this page.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean i(View view, Object object) {
        return view == object;
    }

    @Override
    public int e(Object object) {
        // POSITION_NONE
        return -2;
    }
}
