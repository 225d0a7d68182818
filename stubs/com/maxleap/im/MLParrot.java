// Plain stand-in for the MaxLeap IM SDK's MLParrot (com.maxleap.im), which no registry serves. No IM server is
// reached: the client is never signed in, it has no friends and knows no groups, and the answers come on the
// main thread as the SDK's do.
package com.maxleap.im;

import android.os.Handler;
import android.os.Looper;

import com.maxleap.im.entity.Friend;
import com.maxleap.im.entity.Group;

import java.util.ArrayList;
import java.util.Map;

public class MLParrot {
    private static final MLParrot INSTANCE = new MLParrot();

    private final Handler main = new Handler(Looper.getMainLooper());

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
}
