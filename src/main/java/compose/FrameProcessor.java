/*
 * Texture frame processing lifecycle: init, size changes, per-frame process returning an int, then
 * release.
 */
package compose;

/**
 * desction: 帧处理器
 */

public interface FrameProcessor {

     void init();

     void onSizeChanged(int width, int height);

     int process(int textureId, int width, int height, long timestamp, float[] transformMatrix);

     void release();

}
