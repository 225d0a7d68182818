package scroll;

/**
 * Single check that reports whether scrolling is allowed right now.
 */
public interface ScrollCheck {

    /**
     * 是否能否滚动
     * @return true-能滚动,false-不能滚动
     */
    boolean canScroll();

}
