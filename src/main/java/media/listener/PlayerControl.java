/*
 * Lets callers seek to a position in milliseconds and check initialization.
 */
package media.listener;

public interface PlayerControl {

    boolean seekTo(long msec);

    // status
    boolean isInitialized();
}
