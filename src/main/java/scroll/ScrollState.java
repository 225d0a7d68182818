package scroll;

/**
 * desction: 滑动状态
 */

public enum ScrollState {
    /**
     * STOP marks no scrolling; UP and DOWN give the direction.
     */
    STOP,UP,DOWN;
}
