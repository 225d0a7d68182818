/*
 * Typed getters and setters for a few delivery-related keys, stored in the preference file opened
 * by PrefsStore and exposed as one instance per process.
 */
package app.prefs;

import android.content.Context;

public class DeliveryPrefs extends PrefsStore {
    private static final String SUPPORT_FLOATING = "support_floating";
    private static final String IS_FIRST_IN = "is_first_in";
    private static final String CURRENT_CHAPTER_ID = "current_chapter_id";
    private static final String DELIVERY_POINT = "delivery_point";
    private static final String DELIVERY_POINT_ID = "delivery_point_id";

    private static DeliveryPrefs instance;

    /**
     * Double-checked creation: only the Context from the first call is used to open the
     * preferences, and later arguments are ignored.
     */
    public static DeliveryPrefs getInstance(Context context) {
        if (null == instance) {
            synchronized (DeliveryPrefs.class) {
                if (null == instance) {
                    instance = new DeliveryPrefs(context);
                }
            }
        }
        return instance;
    }

    private DeliveryPrefs(Context context) {
        super(context);
    }

    public String getDeliveryPointId() {
        // Returns an empty string until setDeliveryPointId has stored a value.
        return getString(DELIVERY_POINT_ID, "");

    }

    public boolean isFirstIn() {
        // Defaults to true, so a fresh install reports a first entry until setFirstIn(false) is
        // called.
        return getBoolean(IS_FIRST_IN, true);
    }

    public void setDeliveryPoint(String value) {
        putString3(DELIVERY_POINT, value);
    }

    public void setDeliveryPointId(String value) {
        putString3(DELIVERY_POINT_ID, value);
    }


    public void setFirstIn(boolean value) {
        putBoolean3(IS_FIRST_IN, value);
    }

    public void setSupportFloating(boolean value) {
        putBoolean3(SUPPORT_FLOATING, value);
    }


}
