package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * The profile WeChat answers for the signed-in user.
 */
public class WechatUserInfo implements Serializable {
}
