package reserve.adapters;

class BannerSwitchTask implements Runnable {
    final BannerTimerTask timerTask;

    /**
     * Runs on the handler's looper, where the pager may be touched.
     */
    public void run() {
        timerTask.adapter.bannerIndex++;
        timerTask.pager.setCurrentItem(timerTask.adapter.bannerIndex);
    }

    BannerSwitchTask(BannerTimerTask t) {
        timerTask = t;
    }
}
