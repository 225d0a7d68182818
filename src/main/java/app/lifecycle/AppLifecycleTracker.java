/*
 * Keeps one shared counter of started activities. onActivityStarted adds one, onActivityStopped
 * removes one, and getStartedCount reads the total. The Listener is held through its setter and
 * getter only.
 */
package app.lifecycle;

/**
 * Counts the started activities, so the app knows when it went to the background.
 */
public class AppLifecycleTracker {
    private static final AppLifecycleTracker instance = new AppLifecycleTracker();

    private int startedCount;
    private Listener listener;

    public interface Listener {
        void onBackground();
    }

    public static AppLifecycleTracker getInstance() {
        return instance;
    }

    public void onActivityStarted() {
        startedCount++;
    }

    public void onActivityStopped() {
        // A stop without a matching start leaves the count at 0 rather than taking it to -1.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    public int getStartedCount() {
        return startedCount;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
