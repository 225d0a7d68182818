package compose;

/**
 * desction: 记录的监听
 */

public interface RecordListener {

    /**
     * 开始的监听
     */
     void onStart();

    /**
     * 暂停状态改变
     * @param paused  是否暂停
     */
    void onPauseChanged(boolean paused);

    /**
     * 记录停止后的监听
     */
     void onStop();
}
