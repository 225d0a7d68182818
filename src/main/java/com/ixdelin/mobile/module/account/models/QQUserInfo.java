package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * The profile QQ answers for the signed-in user.
 */
public class QQUserInfo implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
