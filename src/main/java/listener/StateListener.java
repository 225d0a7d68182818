package listener;

import refresh.layout.RefreshConfigurer;

/**
 * Told when a refresh layout moves from one state to another.
 */
public interface StateListener {

    void onStateChange(RefreshConfigurer configurer, int oldState, int newState);
}
