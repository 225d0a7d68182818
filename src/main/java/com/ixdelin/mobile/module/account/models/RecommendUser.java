/*
 * Read-only row for a user the member recommended, with nickname, icon, level name and usable
 * money; without setters or a constructor, only deserialization fills it.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A user the member recommended; usableMoney in fen.
 */
public class RecommendUser implements Serializable {
    private String nickName;
    private String icon;
    private String levelName;
    private long usableMoney;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getUsableMoney() {
        return usableMoney;
    }
}
