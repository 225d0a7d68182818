/*
 * Holds one earning row of a getDistribution page, filled only by deserialization because it has
 * no setters. incomeType decides whether integral, income or both apply.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A distribution earning: incomeType 1 points, 2 money, 3 both; amounts in fen.
 */
public class Distributor implements Serializable {
    private String distributorName;
    private String distributorIcon;
    private int incomeType;
    private long integral;
    private long income;
    private long billMoney;
    /**
     * A raw long whose unit is not fixed here; callers convert it before display.
     */
    private long createdAt;

    public String getDistributorName() {
        return distributorName;
    }

    public String getDistributorIcon() {
        return distributorIcon;
    }

    public int getIncomeType() {
        return incomeType;
    }

    public long getIntegral() {
        return integral;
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
