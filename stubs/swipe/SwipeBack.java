// Stands in for SwipeBackHelper (swipe-from-the-edge to close an activity), which no registry
// serves: it keeps each activity's page and its settings; there is no edge gesture.
package swipe;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBack {
    private static final Map<Activity, Page> pages = new HashMap<>();

    public static class Page {
        boolean enabled;
        float edgeSize;
        float sensitivity;
        float closePercent;

        public Page setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Page setEdgeSize(float edgeSize) {
            this.edgeSize = edgeSize;
            return this;
        }

        public Page setSensitivity(float sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        public Page setClosePercent(float closePercent) {
            this.closePercent = closePercent;
            return this;
        }
    }

    public static void onCreate(Activity activity) {
        pages.put(activity, new Page());
    }

    public static Page getPage(Activity activity) {
        return pages.get(activity);
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }
}
