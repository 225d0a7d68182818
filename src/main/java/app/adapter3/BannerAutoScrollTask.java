package app.adapter3;

import java.util.TimerTask;

/** Advances the banner pager by one page on every tick. */
class BannerAutoScrollTask extends TimerTask {

    final BannerProductAdapter.BannerViewHolder holder;
    final BannerProductAdapter adapter;

    BannerAutoScrollTask(BannerProductAdapter adapter, BannerProductAdapter.BannerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Runs on the timer thread. The counter and the page change are posted to the pager's UI
        // thread.
        holder.bannerPager.post(new BannerPageRunnable(this));
    }
}
