// Stand-in for the Qiniu PLDroid short-video SDK's session / quality report (not served by any
// registry). Keeps the tracked events and failure codes in memory; flush() hands them on to
// nobody (the SDK's report server is not reachable here) and clears them.
package shortvideo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ComposerSession {

    private static ComposerSession instance;

    private final List<String> events = new ArrayList<>();

    private ComposerSession() {
    }

    public static synchronized ComposerSession getInstance(Context context) {
        if (instance == null) {
            instance = new ComposerSession();
        }
        return instance;
    }

    public synchronized void trackEvent(String event) {
        events.add(event);
    }

    public synchronized void reportFailure(int code) {
        events.add("failure:" + code);
    }

    public synchronized void flush() {
        events.clear();
    }
}
