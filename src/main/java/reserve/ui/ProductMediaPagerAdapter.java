/*
 * Pages product media in a ViewPager, one full-size ImageView per URL. When the first video has a
 * non-empty source URL, its cover image goes in front of the pictures and its source URL is kept,
 * so page 0 shows the video cover. A tap on any page opens ImageSlideViewerActivity with the full
 * URL list, the video URL and the tapped page.
 */
package reserve.ui;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.res.DimenRes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductMediaPagerAdapter extends PagerAdapter {

    private ArrayList<String> picUrls;
    private String videoUrl;
    private Context context;

    public ProductMediaPagerAdapter(Context context, List<String> pics, List<Product.ProductVideo> videos) {
        this.context = context;
        // The given list is cast, not copied: it must be an ArrayList, and the cover inserted
        // below lands in the caller's list too. For example, pics [a, b] plus a video with cover c
        // and source s give picUrls [c, a, b] and videoUrl s.
        picUrls = (ArrayList<String>) pics;

        if (videos != null && videos.size() > 0 && !TextUtils.isEmpty(videos.get(0).getSourceUrl())) {
            picUrls.add(0, videos.get(0).getCoverUrl());
            videoUrl = videos.get(0).getSourceUrl();
        }
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bIntent = new Intent(context, ImageSlideViewerActivity.class);
                bIntent.putStringArrayListExtra("pics", picUrls);
                // videoUrl stays null when no video passed the check in the constructor.
                bIntent.putExtra("videos", videoUrl);
                bIntent.putExtra("position", position);
                context.startActivity(bIntent);
            }
        };

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = picUrls.get(position);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, url, -1, 0))
                .cacheInMemory(true)
                .sizeAll(DimenRes.placeholderImage)
                .loadingResource(DimenRes.placeholderImage)
                .into(imageView);
        imageView.setOnClickListener(onClickListener);
        container.addView(imageView
                , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view itself serves as the page key, which isViewFromObject compares by identity and
        // destroyItem removes from the container.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
