// Plain stand-in for the Weibo SDK's sign-in listener (com.sina.weibo.sdk.auth), which no registry serves.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
