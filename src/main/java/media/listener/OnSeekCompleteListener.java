package media.listener;

/**
 * Takes no arguments; only signals that a seek has finished.
 */
public interface OnSeekCompleteListener {

    /**
     * Called to indicate the completion of a seek operation.
     */
    void onSeekComplete();
}
