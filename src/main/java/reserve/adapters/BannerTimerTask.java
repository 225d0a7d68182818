package reserve.adapters;

import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
    final HomeAdapter adapter;
    final ViewPager pager;

    /**
     * Runs on the Timer thread. It only posts the index bump and page change.
     */
    public void run() {
        adapter.handler.post(new BannerSwitchTask(this));
    }

    BannerTimerTask(HomeAdapter adapter, ViewPager pager) {
        this.adapter = adapter;
        this.pager = pager;
    }
}
