/*
 * Application-level callback that receives a RecordState through onStateChange.
 */
package compose;

/**
 * desction:  状态的改变，应用层得到状态的监听回调
 */

public interface StateListener {
   void onStateChange(RecordState state);
}
