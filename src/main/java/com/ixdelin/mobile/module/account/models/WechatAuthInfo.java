package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * WeChat's answer to the sign-in code: the access token and the user's open id, which the profile
 * request takes.
 */
public class WechatAuthInfo implements Serializable {
    private String access_token;
    private String openid;

    public String getAccessToken() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
