/*
 * Read-only shopping-guide order row with the shopper's nickname and icon, the balance income, the
 * real price and a creation time; there are no setters, so only deserialization fills it.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A shopping-guide order row; amounts in fen.
 */
public class ShoppingGuideOrderReport implements Serializable {
    private String shopperNickname;
    private String shopperIcon;
    private long balanceIncome;
    private long realPrice;
    private long createdAt;

    public String getShopperNickname() {
        return shopperNickname;
    }

    public String getShopperIcon() {
        return shopperIcon;
    }

    public long getBalanceIncome() {
        return balanceIncome;
    }

    public long getRealPrice() {
        return realPrice;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
