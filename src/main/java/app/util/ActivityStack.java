/*
 * Keeps one process-wide Stack of Activity instances; pushActivity appends, removeActivity drops a
 * given instance, and getActivities returns the live stack itself.
 */
package app.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Static but created in the constructor, so it is null until getInstance has run once.
     */
    private static Stack<Activity> activities;

    private ActivityStack() {
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public Stack<Activity> getActivities() {
        return activities;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }
}
