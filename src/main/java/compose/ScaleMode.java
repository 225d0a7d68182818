package compose;

/**
 * desction: 缩放模式的定义
 */

public enum ScaleMode {
    /**
     * Only two scaling modes exist, FULL and FIT.
     */
    FULL,
    FIT
}
