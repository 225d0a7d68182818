package media.listener;

/**
 * Called when playback has completed; carries no position or error detail.
 */
public interface OnCompletionListener {
    /**
     * Called when playback has completed.
     */
    void onCompletion();
}
