/*
 * Read-only entry for one shopping card use: a bill number, a creation time, the fee before and
 * the change amount as longs, and an order type code, exposed through getters only.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class ShoppingCardUseRecord implements Serializable {
    private String billNum;
    private long createdAt;
    private long beforeFee;
    private long changeFee;
    private int orderType;

    public String getBillNum() {
        return billNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getBeforeFee() {
        return beforeFee;
    }

    public long getChangeFee() {
        return changeFee;
    }

    public int getOrderType() {
        return orderType;
    }
}
