package app.home;

import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only bumps the index and hands the pager move to the adapter's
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
        owner.bannerIndex++;
        owner.handler.post(new BannerSwitchRunnable(this));
    }
}
