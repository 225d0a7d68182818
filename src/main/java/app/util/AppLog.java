/*
 * Sends debug lines to the Android log under a single tag. The methods without a message log the
 * class and method that called them, taken from the current stack trace.
 */
package app.util;

import android.util.Log;

/**
 * Debug log lines; the no-argument forms log where they were called from.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    private static String caller() {
        // Index 0 is caller itself, 1 is the public AppLog method, and 2 is that method's caller.
        // So caller must be invoked directly from a public method, and any extra wrapper layer
        // would log the wrong frame.
        StackTraceElement e = new Throwable().getStackTrace()[2];
        return e.getClassName() + "." + e.getMethodName();
    }

    public static void log() {
        Log.d(TAG, caller());
    }

    public static void log(String msg) {
        // A null message is logged as the text "null" instead of being passed to Log as null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void trace() {
        Log.v(TAG, caller());
    }

    public static void logEvent() {
        Log.d(TAG, caller());
    }

    public static void logEvent(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void notifyRead() {
        Log.d(TAG, caller());
    }

    public static void saveAttrIds(String attrIds) {
        Log.d(TAG, "attrIds: " + attrIds);
    }
}
