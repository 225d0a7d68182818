package app.home;

import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only hands the index bump and pager move to the adapter's
 * handler.
 */
class BannerAutoScrollTask extends TimerTask {
    final HomeAdapter owner;
    final ViewPager pager;

    BannerAutoScrollTask(HomeAdapter homeAdapter, ViewPager viewPager) {
        owner = homeAdapter;
        pager = viewPager;
    }

    @Override
    public void run() {
        owner.handler.post(new BannerSwitchRunnable(this));
    }
}
