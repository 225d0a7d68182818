/*
 * Queries a player's current playback state as five independent boolean flags.
 */
package media.listener;

public interface PlaybackState {

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isBuffering();

    boolean isCompleted();

}
