/*
 * Drives a banner ViewPager: it keeps the Indicator in step with the selected page, turns single
 * taps into navigation by banner type, and auto-advances one page every five seconds while more
 * than one banner is shown. The constructor installs the listeners once. setBanners can be called
 * repeatedly, and each call replaces the adapter, the indicator count and the timer. The tap
 * handler and the timer both read the list last passed to setBanners.
 */
package app.product.adapter;

import app.util.UrlRouter2;
import app.util.MessageUtil;

import app.adapter.BannerPagerAdapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.product.activities.ProductAllTypeActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerCarousel {

    private ViewPager viewPager;
    private Indicator indicator;
    /**
     * setBanners creates a new timer on each call with more than one banner, after cancelling the
     * previous one.
     */
    private Timer timer;
    private Context context;
    private List<NewBanner> banners;

    public BannerCarousel(Context context, ViewPager viewPager, Indicator indicator) {
        this.context = context;
        this.viewPager = viewPager;
        this.indicator = indicator;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                BannerCarousel.this.indicator.setCurrentIndex(position);
            }
        });
        // Only confirmed single taps trigger navigation; drags between pages do not reach this
        // handler.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                MessageUtil.log("banner" + " onSingleTapConfirmed");
                int index = viewPager.getCurrentItem();
                // The page index is taken modulo the banner count, so pages past the last banner
                // map back onto real banners. banners must be set before a tap arrives; with no
                // banners the tap is ignored.
                if (banners.size() > 0) {
                    index = index % banners.size();
                } else {
                    return false;
                }
                NewBanner banner = banners.get(index);
                // Banner type picks the destination: 1 is a category (the native list when jump is
                // 1, otherwise a category URL built from its id), 2 a product detail screen, 3 a
                // custom web URL, and 4 a shop screen through an implicit intent. Any other type
                // does nothing but still reports the tap as handled.
                if (banner.getBannerTypes() == 1) {
                    if (banner.getCategory().getJump() == 1) {
                        Intent intent = new Intent(BannerCarousel.this.context, ProductAllTypeActivity.class);
                        intent.putExtra("title", banner.getBannerName());
                        BannerCarousel.this.context.startActivity(intent);
                    } else {
                        String url = "https://";
                        url += "www.shop.example";
                        url += "/product/category/";
                        url += banner.getCategory().getId();
                        UrlRouter2.openUrl(BannerCarousel.this.context, url, banner.getBannerName());
                    }
                } else if (banner.getBannerTypes() == 2) {
                    Intent intent = new Intent(BannerCarousel.this.context, ProductDetailActivity.class);
                    intent.putExtra("id", banner.getProduct().getId());
                    BannerCarousel.this.context.startActivity(intent);
                } else if (banner.getBannerTypes() == 3) {
                    UrlRouter2.openWebUrl(BannerCarousel.this.context, banner.getCustom().getUrlStr(), banner.getBannerName());
                } else if (banner.getBannerTypes() == 4) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(BannerCarousel.this.context.getString(CommonStringRes.appScheme) + "://module.business.shop"));
                    intent.setAction("ixdelin.action.goto");
                    intent.putExtra("id", banner.getShop().getId());
                    // The implicit intent is started only if some activity resolves it, so with no
                    // handler the tap has no effect instead of throwing.
                    if (intent.resolveActivity(BannerCarousel.this.context.getPackageManager()) != null) {
                        BannerCarousel.this.context.startActivity(intent);
                    }
                }
                return true;
            }
        });
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the ViewPager still receive every event for swiping; the
                // detector only observes the stream.
                return false;
            }
        });
    }

    private void cancelTimer() {
        // Timer.cancel may be called more than once; the field keeps the cancelled timer until
        // setBanners replaces it.
        if (timer != null)
            timer.cancel();
    }

    /**
     * banners must not be null; an empty or single-item list hides the indicator and starts no
     * timer.
     */
    public void setBanners(List<NewBanner> banners) {
        this.banners = banners;
        // The old timer is stopped before the adapter swap, so two timers never advance the same
        // pager.
        cancelTimer();
        BannerPagerAdapter2 adapter = new BannerPagerAdapter2(context, banners);
        viewPager.setAdapter(adapter);
        indicator.setCount(banners.size());
        indicator.setCurrentIndex(0);

        if (banners.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            timer = new Timer();
            // The first tick comes after 5000 ms and then every 5000 ms, on the timer's own
            // background thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Once the hosting activity is destroyed the timer is cancelled, so it no
                    // longer holds the context and pager.
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        cancelTimer();
                        return;
                    }
                    // Page changes must run on the UI thread, so the step is posted to the pager
                    // rather than done in the timer thread. Each tick moves one page forward from
                    // the current one, e.g. page 3 to 4, and the tap handler maps such indices
                    // back to a banner with a modulo.
                    BannerCarousel.this.viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            int currentItem = viewPager.getCurrentItem();
                            int toItem = currentItem + 1;
                            viewPager.setCurrentItem(toItem);
                        }
                    });

                }
            }, 5000, 5000);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }
}
