/*
 * Stores per-user flags in a SharedPreferences file named snsShield plus the current account id,
 * so each logged-in account keeps its own set. setFlag writes true under the given user id or
 * removes that key, so entries written here are always true and getAllKeys lists the flagged ids.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SnsShieldPrefs {

    public static void setFlag(Context context, String userId, boolean shield) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Writes are synchronous commits, so the change is on disk before the method returns.
        SharedPreferences prefs = getPrefs(context);
        if (shield) {
            prefs.edit().putBoolean(userId, shield).commit();
        } else {
            prefs.edit().remove(userId).commit();
        }
    }

    public static List<String> getAllKeys(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Map<String, ?> all = prefs.getAll();
        if (all.isEmpty()) {
            // Returns null rather than an empty list when nothing is stored, so callers must check
            // for null.
            return null;
        }
        Set<String> sets = all.keySet();
        List<String> allKeys = new ArrayList<String>();
        for (String set : sets) {
            allKeys.add(set);
        }
        return allKeys;
    }

    private static SharedPreferences getPrefs(Context context) {
        // With no account id, all flags go to the shared base file.
        String keySuffix = AccountManager.getInstance().getId(context);
        String fileName = "snsShield";
        if (!TextUtils.isEmpty(keySuffix)) {
            fileName += keySuffix;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

}
