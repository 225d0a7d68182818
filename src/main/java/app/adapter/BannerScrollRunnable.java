/*
 * Advances the shared banner page by one on the handler's thread and moves the pager to that page.
 */
package app.adapter;

class BannerScrollRunnable implements Runnable {

    final BannerAutoScrollTask task;

    @Override
    public void run() {
        task.adapter.bannerIndex++;
        task.pager.setCurrentItem(task.adapter.bannerIndex);
    }

    BannerScrollRunnable(BannerAutoScrollTask task) {

        this.task = task;
    }
}
