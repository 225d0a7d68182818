/*
 * Stores chat settings in the private "im_file" preferences: a pending new-request count and, for
 * each conversation id, a background entry that takes two lookups. "chat_bg_path_<id>" holds a key
 * name, and that key name in turn holds the saved image path. Readers first look up the id entry
 * and then follow the key it holds.
 */
package chat.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ChatPrefs {

    public static int getNewRequestCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("im_file", Context.MODE_PRIVATE);
        return preferences.getInt("key_new_req", 0);
    }

    public static void setNewRequestCount(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("im_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("key_new_req", count);
        editor.apply();
    }


    /**
     * Writes both parts of the lookup in one apply. The filename is stored as the value under the
     * id, and it is also the key whose value is path.
     */
    public static void saveChatBackground(Context context, String id, String filename, String path) {
        SharedPreferences preferences = context.getSharedPreferences("im_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("chat_bg_path_" + id, filename);
        editor.putString(filename, path);
        editor.apply();
    }

    /**
     * Only blanks the path stored under the key and leaves the id entry in place. After this,
     * getChatBackgroundFile returns "" and getChatBackgroundPath still returns the key.
     */
    public static void clearChatBackground(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("im_file", Context.MODE_PRIVATE);
        String filename = preferences.getString("chat_bg_path_" + id, null);
        if (!TextUtils.isEmpty(filename)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(filename, "");
            editor.apply();
        }
    }

    /**
     * Returns the stored image path, not the key. It is null when the id has no entry or an empty
     * one.
     */
    public static String getChatBackgroundFile(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("im_file", Context.MODE_PRIVATE);
        String filename = preferences.getString("chat_bg_path_" + id, null);
        if (!TextUtils.isEmpty(filename)) {
            return preferences.getString(filename, null);
        }
        return null;
    }

    /**
     * Returns the key name held under the id, which is the value compressAndSend compares against
     * its newly built key.
     */
    public static String getChatBackgroundPath(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("im_file", Context.MODE_PRIVATE);
        return preferences.getString("chat_bg_path_" + id, null);
    }


}
