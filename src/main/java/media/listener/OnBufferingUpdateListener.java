package media.listener;

/**
 * The percent is the buffered share of the content.
 */
public interface OnBufferingUpdateListener {

    /**
     * Called to update the buffering status of a media stream.
     *
     * @param percent the percentage of the content that has been buffered
     */
    void onBufferingUpdate(int percent);
}
