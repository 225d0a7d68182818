/*
 * Pairs a failure category with the Throwable that caused it, both fixed at construction.
 */
package image.loader;

public class LoadFailure {

    private final FailType type;
    private final Throwable cause;

    public LoadFailure(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public enum FailType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }
}
