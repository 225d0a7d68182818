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
}
