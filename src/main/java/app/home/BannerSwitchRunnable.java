package app.home;

/**
 * Runs on the handler's thread, advances bannerIndex and moves the pager to it.
 */
class BannerSwitchRunnable implements Runnable {

   final  BannerAutoScrollTask task;

    BannerSwitchRunnable(BannerAutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // bannerIndex is read at run time and passed unreduced.
        task.owner.bannerIndex++;
        task.pager.setCurrentItem(task.owner.bannerIndex);
    }
}
