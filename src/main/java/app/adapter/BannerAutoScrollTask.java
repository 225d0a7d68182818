package app.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread: it advances the shared page there and posts the page change to the
 * main handler.
 */
class BannerAutoScrollTask extends TimerTask {

    final HomeAdapter adapter;
    final ViewPager pager;

    @Override
    public void run() {
        adapter.bannerIndex++;
        adapter.handler.post(new BannerScrollRunnable(this));
    }

    BannerAutoScrollTask(HomeAdapter homeAdapter, ViewPager viewPager) {

        adapter = homeAdapter;
        pager = viewPager;
    }
}
