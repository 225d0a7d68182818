package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * The profile Weibo answers for the signed-in user.
 */
public class WeiboUserInfo implements Serializable {
    private String screen_name;

    public String getScreenName() {
        return screen_name;
    }
}
