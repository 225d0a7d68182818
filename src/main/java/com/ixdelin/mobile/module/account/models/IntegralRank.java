/*
 * Read-only row of the points ranking with a nickname, an icon and a points total; without setters
 * or a constructor, only deserialization fills it.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * One row of the points ranking.
 */
public class IntegralRank implements Serializable {
    private String nickName;
    private String icon;
    private long integral;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public long getIntegral() {
        return integral;
    }
}
