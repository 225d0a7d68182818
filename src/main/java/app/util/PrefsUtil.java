/*
 * Thin static helpers over private SharedPreferences files named by dbName. Each reader returns
 * the stored value or defValue, and each writer commits one key synchronously. handleAddressUpload
 * builds on getBoolean to turn a stored address-upload flag into a toast for the user.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.ixdelin.mobile.module.common.R;

public class PrefsUtil {

    /**
     * Stores an empty string rather than removing the key, so a later getString2 returns "" and
     * not its defValue.
     */
    public static void clearString(Context context, String dbName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            // commit() writes on the calling thread, and its boolean result is ignored.
            preferences.edit().putString(key, "").commit();
        }
    }

    /**
     * Returns defValue when the context is null or when the key is absent.
     */
    public static boolean getBoolean(final Context context, final String dbName, final String name, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getBoolean(name, defValue);
        }
        return defValue;
    }

    public static int getInt(final Context context, final String dbName, final String name, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getInt(name, defValue);
        }
        return defValue;
    }

    public static long getLong(final Context context, final String dbName, final String name, long defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getLong(name, defValue);
        }
        return defValue;
    }

    /**
     * Handles a null context the same way as getBoolean and getLong. If the key holds a non-string
     * value, SharedPreferences.getString throws ClassCastException.
     */
    public static String getString2(final Context context, final String dbName, final String name, String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString(name, defValue);
        }
        return defValue;
    }

    /**
     * Returns true and shows the address_upload_notice toast when the isUploadAddress flag in the
     * address_db file is set. Returns false for a null context or when the flag is unset or stored
     * as false.
     */
    public static boolean handleAddressUpload(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        if (getBoolean(context, "address_db", "isUploadAddress", false)) {
            MessageUtil.showToastText(context, context.getResources().getString(R.string.address_upload_notice));
            return true;
        }
        return false;
    }

    /**
     * Each put*2 writer opens the file, writes one key and commits before returning.
     */
    public static void putBoolean2(final Context context, final String dbName, final String name, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putBoolean(name, value).commit();
        }
    }

    public static void putInt2(final Context context, final String dbName, final String name, int value) {
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putInt(name, value).commit();
        }
    }

    public static void putLong2(final Context context, final String dbName, final String name, long value) {
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putLong(name, value).commit();
        }
    }

    public static void putString2(final Context context, final String dbName, final String name, String value) {
        SharedPreferences preferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (preferences != null) {
            preferences.edit().putString(name, value).commit();
        }
    }
}
