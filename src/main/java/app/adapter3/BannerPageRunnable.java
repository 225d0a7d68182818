package app.adapter3;

/**
 * Advances a banner pager on the UI thread: for a {@link BannerAutoScrollTask} (posted through the
 * pager's post()) the adapter's currentPage, for a {@link BannerTimerTask} (posted through the
 * adapter's handler) bannerPosition, and moves the pager to it.
 */
class BannerPageRunnable implements Runnable {
    final BannerAutoScrollTask task;
    final BannerTimerTask timerTask;

    BannerPageRunnable(BannerAutoScrollTask task) {
        this.task = task;
        this.timerTask = null;
    }

    BannerPageRunnable(BannerTimerTask timerTask) {
        this.task = null;
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (task != null) {
            this.task.adapter.currentPage++;
            this.task.holder.bannerPager.setCurrentItem(this.task.adapter.currentPage);
        } else {
            BannerTimerTask _this = this.timerTask;
            _this.adapter.bannerPosition++;
            _this.pager.setCurrentItem(_this.adapter.bannerPosition);
        }
    }
}
