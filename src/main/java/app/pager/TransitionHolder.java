/*
 * Per-page callbacks for binding, transition start and progress with direction, and unbinding.
 */
package app.pager;

public interface TransitionHolder {
    void onBind(int position, int offset);

    void onTransition(int position, int positionOffset, float positionOffsetPixels, boolean isLeft);

    void onTransitionStart(int position, int positionOffset, float positionOffsetPixels, boolean isLeft);

    void onUnbind(int position, int offset);
}
