/*
 * Recognises red-packet message bodies by splitting on ":" and checking that the first field is
 * "redpacketmessage" and the third is "get" or "send".
 */
package chat.im;

import android.text.TextUtils;

public class RedPacketMessages {

    public static boolean isRedPacketGetMessage(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }

        String[] items = body.split(":");
        // A get message needs exactly three fields. Because split drops trailing empty fields,
        // "redpacketmessage:x:get:" also counts.
        if (items.length == 3) {
            if (items[0].equals("redpacketmessage")) {
                if (items[2].equals("get")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRedPacketSendMessage(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        String[] items = body.split(":");
        // A send message needs at least four fields.
        if (items.length >= 4) {
            if (items[0].equals("redpacketmessage")) {
                if (items[2].equals("send")) {
                    return true;
                }
            }
        }
        return false;
    }

}
