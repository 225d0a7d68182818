/*
 * The constructor installs three listeners once. Page changes move the Indicator. Taps go through
 * a GestureDetector to a route chosen by banner type. Attach changes start or stop auto-scrolling.
 * setBanners then supplies the list that all three read through the shared banners field, and it
 * may be called again to swap that list. The timer field holds the running Timer, which detaching,
 * a new list or a destroyed Activity cancels.
 */
package com.ixdelin.mobile.module.business.utils;

import app.adapter3.BannerPagerAdapter2;
import app.util.UrlRouter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.product.activities.ProductAllTypeActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives a mall banner ViewPager: keeps the Indicator in sync, turns the page every 5s when there
 * is more than one banner (only while the pager is attached), and routes taps by banner type.
 */
public class BannerBinder {

    private ViewPager viewPager;
    private Indicator indicator;
    /**
     * Null when no auto-scroll runs and after detaching; the attach listener only starts a timer
     * when this is null.
     */
    private Timer timer;
    private Context context;
    /**
     * Null until setBanners; taps before then open nothing.
     */
    private List<NewBanner> banners;

    public BannerBinder(final Context context, final ViewPager viewPager, final Indicator indicator) {
        this.context = context;
        this.viewPager = viewPager;
        this.indicator = indicator;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo maps a position past the last banner back onto a dot: with 3 banners,
                // position 7 gives dot 1. Math.max keeps an empty list from dividing by zero.
                indicator.setCurrentIndex(position % Math.max(1, banners.size()));
            }
        });
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no banners the tap is still consumed and nothing opens.
                if (banners == null || banners.isEmpty()) return true;
                NewBanner banner = banners.get(viewPager.getCurrentItem() % banners.size());
                // 1 category (jump 1: all types), 2 product, 3 custom URL, 4 shop.
                if (banner.getBannerTypes() == 1) {
                    // Jump 1 opens the all-types page titled with the banner's name; any other
                    // jump opens the category's web page by its id.
                    if (banner.getCategory().getJump() == 1) {
                        Intent intent = new Intent(context, ProductAllTypeActivity.class);
                        intent.putExtra("title", banner.getBannerName());
                        context.startActivity(intent);
                    } else {
                        UrlRouter2.openUrl(context, "https://www.shop.example/product/category/"
                                + banner.getCategory().getId(), banner.getBannerName());
                    }
                } else if (banner.getBannerTypes() == 2) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("id", banner.getProduct().getId());
                    context.startActivity(intent);
                } else if (banner.getBannerTypes() == 3) {
                    UrlRouter2.openWebUrl(context, banner.getCustom().getUrlStr(), banner.getBannerName());
                } else if (banner.getBannerTypes() == 4) {
                    // A shop opens through an implicit goto intent built on the app's scheme,
                    // carrying the shop id.
                    Intent intent = new Intent("ixdelin.action.goto",
                            Uri.parse(context.getString(CommonStringRes.appScheme) + "://module.business.shop"));
                    intent.putExtra("id", banner.getShop().getId());
                    // Checked first, so on a device with no matching activity the tap is skipped
                    // instead of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
                return true;
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the touch to the ViewPager, so swiping still works while
                // the detector only watches for taps.
                return false;
            }
        });
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (timer == null && banners != null && banners.size() > 1) startTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
    }

    public void setBanners(List<NewBanner> banners) {
        this.banners = banners;
        // Cancels the old list's timer, so two timers never turn the page at once.
        if (timer != null) timer.cancel();
        viewPager.setAdapter(new BannerPagerAdapter2(context, banners));
        indicator.setCount(banners.size());
        indicator.setCurrentIndex(0);
        // A single banner, or none, hides the dots and does not scroll.
        if (banners.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        // Kept in a local variable, so the task cancels its own timer even after the field points
        // at a newer one.
        final Timer started = new Timer();
        timer = started;
        // The first turn comes after 5 s, then one every 5 s.
        started.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the hosting activity is destroyed the timer is cancelled, so it no
                // longer holds the context and pager.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    started.cancel();
                    return;
                }
                // Timer tasks run on a background thread, so the page change is posted to the
                // pager's UI thread.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
            }
        }, 5000, 5000);
    }
}
