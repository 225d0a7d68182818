package app.util;

/**
 * The splash advert: suppressed while the app comes back from a screen it started itself, such as
 * the camera.
 */
public class AdvManager {
    private static final AdvManager instance = new AdvManager();

    private boolean suppressed;

    public static AdvManager getInstance() {
        return instance;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isSuppressed() {
        return suppressed;
    }
}
