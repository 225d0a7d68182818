/*
 * Wraps one ExoPlayer and registers it with the PlayerManager singleton when it is built. load and
 * the no-arg play go through setCurrent, which pauses every other registered controller, so
 * starting one video pauses the rest. release unregisters the controller before freeing the
 * player.
 */
package app.video;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/**
 * One ExoPlayer for a page's video. Loading a url makes it the player that the shared
 * PlayerManager lets play.
 */
public class VideoPlayerController {

    private final ExoPlayer player;

    public VideoPlayerController(Context context) {
        player = new ExoPlayer.Builder(context).build();
        // Because it registers here, every controller, even one never played, is paused by other
        // controllers' setCurrent calls until it is released.
        PlayerManager.getInstance().add(this);
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    /** Loads url from the start and plays it. */
    public void load(String url) {
        // The other players are paused before the new media is set and prepared.
        PlayerManager.getInstance().setCurrent(this);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void play(String url) {
        load(url);
    }

    public void play() {
        PlayerManager.getInstance().setCurrent(this);
        player.setPlayWhenReady(true);
    }

    public void resume() {
        play();
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void stop() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPaused() {
        // Paused here means only that play-when-ready is off. A buffering player is therefore not
        // paused, even though isPlaying returns false.
        return !player.getPlayWhenReady();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getPosition() {
        return getCurrentPosition();
    }

    public void release() {
        // Removing first keeps the manager from later calling pause or stop on a player that has
        // been released.
        PlayerManager.getInstance().remove(this);
        player.release();
    }
}
