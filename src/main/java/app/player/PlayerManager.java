package app.player;

/**
 * The app-wide playback state: whether the app is in the background and whether playback was
 * stopped.
 */
public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();

    private boolean background;
    private boolean stopped;

    public static PlayerManager getInstance() {
        return instance;
    }

    public PlayerManager setBackground(boolean background) {
        this.background = background;
        return this;
    }

    public boolean isBackground() {
        return background;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
