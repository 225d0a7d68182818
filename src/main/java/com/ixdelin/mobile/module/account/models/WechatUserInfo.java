package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * The profile WeChat answers for the signed-in user.
 */
public class WechatUserInfo implements Serializable {
    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
