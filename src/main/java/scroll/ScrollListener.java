/*
 * Callbacks for scroll updates with offset and flags, scroll stops, and ScrollState changes.
 */
package scroll;

/**
 * desction:  监听器的定义
 */

public interface ScrollListener {

    void onScrolled(int  scrollY, boolean canScroll, boolean toTop);

    /**
     * 滚动停止
     */
    void onScrollStop();

    /**
     * 滚动状态的改变
     */
    void onScrollStateChanged(ScrollState status);
}
