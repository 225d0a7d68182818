/*
 * Read-only row of a region agent's order income, with a nickname and icon, the income, the bill
 * money and a creation time; it has no setters, so it is filled only by deserialization.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A region agent's order income row; amounts in fen.
 */
public class RegionOrderReport implements Serializable {
    private String nickName;
    private String icon;
    private long income;
    private long billMoney;
    private long createdAt;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public long getIncome() {
        return income;
    }

    public long getBillMoney() {
        return billMoney;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
