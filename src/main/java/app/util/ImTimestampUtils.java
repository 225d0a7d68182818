/*
 * Stores per-conversation flags and timestamps in the "im_message_ts_file" preferences through
 * PrefsUtil. It keeps three boolean recent flags, for im, support and voucher, each defaulting to
 * false. It also keeps timestamps under caller-chosen keys, written by setTimestamp and compared
 * by isNewerThan.
 */
package app.util;

import android.content.Context;

public class ImTimestampUtils {

    public static boolean isImRecentTs(Context context) {
        return PrefsUtil.getBoolean(context, "im_message_ts_file", "im_recent_ts", false);
    }

    public static boolean isSupportRecentTs(Context context) {
        return PrefsUtil.getBoolean(context, "im_message_ts_file", "support_recent_ts", false);
    }

    public static boolean isVoucherRecentTs(Context context) {
        return PrefsUtil.getBoolean(context, "im_message_ts_file", "voucher_recent_ts", false);
    }

    /**
     * @return true if a timestamp is stored for the key and the given one is later than it
     */
    public static boolean isNewerThan(Context context, String key, long ti) {
        // A stored 0 counts as unset, so a key that has never been set never reports newer.
        // Example: with 1000 stored, 1500 gives true and 1000 gives false.
        long oti = PrefsUtil.getLong(context, "im_message_ts_file", key, 0L);
        return oti != 0L && ti > oti;
    }

    public static void setImRecentTs(Context context, boolean cr) {
        PrefsUtil.putBoolean2(context, "im_message_ts_file", "im_recent_ts", cr);
    }

    public static void setSupportRecentTs(Context context, boolean cr) {
        PrefsUtil.putBoolean2(context, "im_message_ts_file", "support_recent_ts", cr);
    }

    public static void setTimestamp(Context context, String key, long ti) {
        PrefsUtil.putLong2(context, "im_message_ts_file", key, ti);
    }

    public static void setVoucherRecentTs(Context context, boolean cr) {
        PrefsUtil.putBoolean2(context, "im_message_ts_file", "voucher_recent_ts", cr);
    }

}
