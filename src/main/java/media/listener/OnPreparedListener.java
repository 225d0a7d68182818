package media.listener;

/**
 * Called once the media is ready to play.
 */
public interface OnPreparedListener {
    /**
     * Called when the media is prepared.
     */
    void onPrepared();
}
