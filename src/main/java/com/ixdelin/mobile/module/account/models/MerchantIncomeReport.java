/*
 * Read-only merchant income row with the shop's name and logo, the recommend profit, the apply
 * amount and a creation time; with no setters or constructor, its fields are filled only by
 * deserialization.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A merchant income row; amounts in fen.
 */
public class MerchantIncomeReport implements Serializable {
    private String mallName;
    private String mallLogo;
    private long recommendProfit;
    private long applyAmount;
    private long createdAt;

    public String getMallName() {
        return mallName;
    }

    public String getMallLogo() {
        return mallLogo;
    }

    public long getRecommendProfit() {
        return recommendProfit;
    }

    public long getApplyAmount() {
        return applyAmount;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
