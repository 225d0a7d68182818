package app.adapter3;

import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It only hands the position bump and page change to the handler.
 */
class BannerTimerTask extends TimerTask {
    final ShopHomeAdapter adapter;
    final ViewPager pager;

    @Override
    public void run() {
        adapter.handler.post(new BannerPageRunnable(this));
    }

    BannerTimerTask(ShopHomeAdapter adapter, ViewPager pager) {
        super();
        this.adapter = adapter;
        this.pager = pager;
    }
}
