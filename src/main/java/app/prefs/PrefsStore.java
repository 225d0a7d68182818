/*
 * Thin wrapper over one private SharedPreferences file that subclasses read and write by key.
 * Every write goes through apply, which updates memory at once and persists to disk
 * asynchronously.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static final String SP_NAME = "ixdelin_exo_preference";
    private SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The second argument is the default, returned when the key is absent.
     */
    protected String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    protected void putBoolean3(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected void putString3(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

}
