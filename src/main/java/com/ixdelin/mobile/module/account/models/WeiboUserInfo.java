package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * The profile Weibo answers for the signed-in user.
 */
public class WeiboUserInfo implements Serializable {
}
