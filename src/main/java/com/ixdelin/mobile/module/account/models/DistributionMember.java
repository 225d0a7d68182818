/*
 * Holds one team-member row read from getDistributionMember or getGroupDistributionMember. Its
 * private fields have no setters or constructor, so only deserialization fills them.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A member of the distribution team with this month's figures; amounts in fen.
 */
public class DistributionMember implements Serializable {
    private String nickName;
    private String icon;
    private String vendorName;
    private long totalSale;
    private long thisMonthSale;
    private long thisMonthBalanceIncome;
    /**
     * Unlike the long sale and balance figures, the points income arrives as a String, so it is
     * shown or parsed as text.
     */
    private String thisMonthIntegralIncome;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getVendorName() {
        return vendorName;
    }

    public long getTotalSale() {
        return totalSale;
    }

    public long getThisMonthSale() {
        return thisMonthSale;
    }

    public long getThisMonthBalanceIncome() {
        return thisMonthBalanceIncome;
    }

    public String getThisMonthIntegralIncome() {
        return thisMonthIntegralIncome;
    }
}
