package app.util;

/**
 * Drops a click that comes within 500 ms of the last one allowed.
 */
public class ClickDebouncer {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    public static synchronized boolean isClickAllowed() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
