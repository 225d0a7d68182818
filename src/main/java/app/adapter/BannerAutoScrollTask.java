package app.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread: it posts the page advance to the main handler, so the shared page is
 * only written on the main thread.
 */
class BannerAutoScrollTask extends TimerTask {

    final HomeAdapter adapter;
    final ViewPager pager;

    @Override
    public void run() {
        adapter.handler.post(new BannerScrollRunnable(this));
    }

    BannerAutoScrollTask(HomeAdapter homeAdapter, ViewPager viewPager) {

        adapter = homeAdapter;
        pager = viewPager;
    }
}
