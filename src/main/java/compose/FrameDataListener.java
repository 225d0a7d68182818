/*
 * Receives raw frame bytes with their timestamp, and counts of dropped frames.
 */
package compose;

/**
 * desction: 数据帧的监听
 */

public interface FrameDataListener {

    void onFrameData(byte[] data, long timestamp);

    void onFrameDropped(int count);

}
