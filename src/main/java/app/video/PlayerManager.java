package app.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the video players of the app's pages so that only the one playing last goes on playing.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private final List<VideoPlayerController> players = new ArrayList<>();
    private VideoPlayerController current;
    private boolean paused;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    void add(VideoPlayerController player) {
        players.add(player);
    }

    void remove(VideoPlayerController player) {
        players.remove(player);
        if (current == player) {
            current = null;
        }
    }

    /** Makes player the one that plays; the others are paused. */
    void setCurrent(VideoPlayerController player) {
        current = player;
        paused = false;
        for (VideoPlayerController other : players) {
            if (other != player) {
                other.pause();
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /** With stop set, stops every player but the current one. */
    public void stopOthers(boolean stop) {
        if (!stop) {
            return;
        }
        for (VideoPlayerController other : players) {
            if (other != current) {
                other.stop();
            }
        }
    }
}
