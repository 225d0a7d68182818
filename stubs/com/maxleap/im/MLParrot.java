// Plain stand-in for the MaxLeap IM SDK's MLParrot (com.maxleap.im), which no registry serves. No IM server is
// reached: the client is never signed in, it has no friends and knows no groups, and the answers come on the
// main thread as the SDK's do. A message sent to a friend comes back to the message listeners as the server
// would deliver it into that conversation.
package com.maxleap.im;

import android.os.Handler;
import android.os.Looper;

import com.maxleap.im.entity.Friend;
import com.maxleap.im.entity.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MLParrot {
    private static final MLParrot INSTANCE = new MLParrot();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MessageListener> listeners = new ArrayList<>();

    /** Receives the messages of the conversations: the friend, who spoke, the text and when (milliseconds). */
    public interface MessageListener {
        void onFriendMessage(String friendId, String speakerId, String content, long timestamp);
    }

    public static MLParrot getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return false;
    }

    public void listFriends(DataListHandler<Friend> handler) {
        main.post(() -> handler.onSuccess(new ArrayList<>()));
    }

    public void searchGroups(Map<String, String> attributes, String sort, int skip, int limit, DataListHandler<Group> handler) {
        main.post(() -> handler.onSuccess(new ArrayList<>()));
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends content from speakerId to friendId; it is delivered back into that conversation. */
    public void sendFriendMessage(String friendId, String speakerId, String content) {
        long timestamp = System.currentTimeMillis();
        main.post(() -> {
            for (MessageListener listener : new ArrayList<>(listeners)) {
                listener.onFriendMessage(friendId, speakerId, content, timestamp);
            }
        });
    }
}
