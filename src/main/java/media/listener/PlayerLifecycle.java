/*
 * Declares pause and stop operations for a player.
 */
package media.listener;

public interface PlayerLifecycle {

    void pause();

    void stop();
}
