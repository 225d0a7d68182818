package app.util;

import com.ixdelin.mobile.module.common.CommonLibApp;

/**
 * Tells the home toolbars whether the signed-in user has unread messages (the count the app keeps
 * in {@link CommonLibApp#imUnreadCount}).
 */
public class UnreadCountManager {

    public interface UnreadCallback {
        void onNoUnread();

        void onHasUnread();
    }

    public static void refreshUnreadCount(UnreadCallback callback) {
        if (CommonLibApp.getInstance().imUnreadCount > 0) {
            callback.onHasUnread();
        } else {
            callback.onNoUnread();
        }
    }
}
