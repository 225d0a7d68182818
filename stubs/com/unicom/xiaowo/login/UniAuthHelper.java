// Plain stand-in for the Unicom one-key sign-in SDK's UniAuthHelper (com.unicom.xiaowo.login), which no registry
// serves; no carrier gateway is reached.
package com.unicom.xiaowo.login;

import android.content.Context;

public class UniAuthHelper {
    private static UniAuthHelper instance;

    public static synchronized UniAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UniAuthHelper();
        }
        return instance;
    }
}
