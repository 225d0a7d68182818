package app.util;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Each test is a new start of the app: after a test Robolectric resets the router's one-second
 * guard (UrlRouter2.lastOpenTime) and the click debouncer's last click as it resets the framework's
 * own state, so a test's first link or tap is not taken for a second tap on the last test's.
 */
public class RouterReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker tracker) {
        if (tracker.isClassLoaded(UrlRouter2.class.getName())) {
            allowLink();
        }
        if (tracker.isClassLoaded(ClickDebouncer.class.getName())) {
            // the clock starts again at each test, so a click time of an earlier test is not "just now"
            try {
                java.lang.reflect.Field f = ClickDebouncer.class.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                f.setLong(null, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** For a test that opens several links as separate taps. */
    public static void allowLink() {
        try {
            java.lang.reflect.Field f = UrlRouter2.class.getDeclaredField("lastOpenTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
