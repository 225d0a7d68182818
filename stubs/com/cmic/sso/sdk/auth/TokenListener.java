// Plain stand-in for the CMCC one-key sign-in SDK's TokenListener (com.cmic.sso.sdk.auth).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
