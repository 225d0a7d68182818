package app.adapter3;

/**
 * Runs on the UI thread through post() and moves the pager to the adapter's currentPage.
 */
class BannerPageRunnable implements Runnable {
    final BannerAutoScrollTask task;

    BannerPageRunnable(BannerAutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.holder.bannerPager.setCurrentItem(this.task.adapter.currentPage);
    }
}
