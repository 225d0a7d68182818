/*
 * Holds the read-only terms of a pre-sale: an id, an integer type, the pre-sale price, the start
 * and end of the pre-sale and of the final payment as long values, deposit and deduction amounts,
 * a planned delivery time as text, and a sale count. Product refers to one through getPresell.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class PreSell implements Serializable {
    private String id;
    private int presellType;
    private long presellPrice;
    private long presellStartAt;
    private long presellEndAt;
    private long finalPaymentStartAt;
    private long finalPaymentEndAt;

    public int getPresellType() {
        return presellType;
    }

    public long getPresellPrice() {
        return presellPrice;
    }

    public long getPresellStartAt() {
        return presellStartAt;
    }

    public long getPresellEndAt() {
        return presellEndAt;
    }

    public long getFinalPaymentStartAt() {
        return finalPaymentStartAt;
    }

    public long getFinalPaymentEndAt() {
        return finalPaymentEndAt;
    }

    public String getId() {
        return id;
    }

    /**
     * Declared after the getters above, yet these are ordinary instance fields; where they are
     * placed does not change behaviour.
     */
    private long depositPrice;
    private long depositDeductionPrice;
    private String planDeliveryTime;
    private int presellSaleCount;

    public long getDepositPrice() {
        return depositPrice;
    }

    public long getDepositDeductionPrice() {
        return depositDeductionPrice;
    }

    public String getPlanDeliveryTime() {
        return planDeliveryTime;
    }

    public int getPresellSaleCount() {
        return presellSaleCount;
    }
}
