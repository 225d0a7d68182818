/*
 * Holds one group distribution earning as read-only data: the earner's nickname and icon, the
 * sale, paid, distribution money and points amounts, and a creation time. There are no setters or
 * constructor, so nothing in the class sets these fields and they are only filled by
 * reflection-based deserialization.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A group distribution earning; amounts in fen.
 */
public class GroupDistributor implements Serializable {
    private String nickName;
    private String icon;
    private long groupDistributionSale;
    private long payMoney;
    private long distributionMoney;
    private long distributionIntegral;
    private long createdAt;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public long getGroupDistributionSale() {
        return groupDistributionSale;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public long getDistributionMoney() {
        return distributionMoney;
    }

    public long getDistributionIntegral() {
        return distributionIntegral;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
