// Plain stand-in for Aliyun number auth's TokenResultListener (com.mobile.auth.gatewayauth): hears a token
// request's result as the SDK's JSON text (see model.TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
