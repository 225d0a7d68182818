/*
 * Callback given one raw frame with size, rotation, format and timestamp, returning a boolean.
 */
package compose;

/**
 * desction: 视频帧的过滤器
 */

public interface FrameFilter {

     boolean filter(byte[] data, int width, int height, int rotation, int format, long timestamp);

}
