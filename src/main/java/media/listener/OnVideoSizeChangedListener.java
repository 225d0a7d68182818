package media.listener;

/**
 * Display width is width * pixelRatio, e.g. 720 * 1.5 = 1080.
 */
public interface OnVideoSizeChangedListener {

    /**
     * Called to indicate the video size.
     *
     * @param width       the width of the video
     * @param height      the height of the video
     * @param pixelRatio  the pixel width divided by the pixel height
     */
    void onVideoSizeChanged(int width, int height, float pixelRatio);
}
