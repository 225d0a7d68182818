package image.loader;

/**
 * Scaling choices; the two in-sample modes differ only in which factors they allow.
 */
public enum ScaleMode {
    /**
     * <b>Do not scale</b>
     */
    NONE,

    NONE_SAFE,
    /**
     * <b>Scale with power of 2 factor</b>
     */
    IN_SAMPLE_POWER_OF_2,
    /**
     * <b>Scale with integer factor</b>
     */
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED
}
