package app.home;

/**
 * Runs on the handler's thread and moves the pager to the current bannerIndex.
 */
class BannerSwitchRunnable implements Runnable {

   final  BannerAutoScrollTask task;

    BannerSwitchRunnable(BannerAutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // bannerIndex is read at run time and passed unreduced.
        task.pager.setCurrentItem(task.owner.bannerIndex);
    }
}
