package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * One prepaid card balance change; changeType 1 is a charge, changePrice in fen. A charge just
 * ordered carries the bill number it is paid under.
 */
public class PrePayCardChargeInfo implements Serializable {
    private long createdAt;
    private String changeReason;
    private int changeType;
    private long changePrice;
    private String billNum;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public int getChangeType() {
        return changeType;
    }

    public long getChangePrice() {
        return changePrice;
    }

    public String getBillNum() {
        return billNum;
    }
}
