package app.adapter3;

/**
 * Runs through the adapter's handler and moves the pager to bannerPosition.
 */
class BannerPageRunnable implements Runnable {
    final BannerTimerTask timerTask;

    @Override
    public void run() {
        BannerTimerTask _this = this.timerTask;
        _this.pager.setCurrentItem(_this.adapter.bannerPosition);
    }

    BannerPageRunnable(BannerTimerTask timerTask) {
        super();
        this.timerTask = timerTask;
    }
}
