package compose;

/**
 * desction: 合成结果的回调
 */
public interface ComposeCallback {

    /**
     * Called with the error code when composing stops, e.g. 8 when the licence check refuses.
     */
    void onFailure(int code);
}
