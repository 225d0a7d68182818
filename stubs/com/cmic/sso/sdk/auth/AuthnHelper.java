// Plain stand-in for the CMCC one-key sign-in SDK's AuthnHelper (com.cmic.sso.sdk.auth), which no registry serves:
// keeps its timeout; no carrier gateway is reached.
package com.cmic.sso.sdk.auth;

import android.content.Context;

public class AuthnHelper {
    private static AuthnHelper instance;

    private long overTime = 8000;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }
}
