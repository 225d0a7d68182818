package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * One points record. changeType 1 is a gain; integralType "01" is the daily sign-in, whose currentNum is the day count.
 */
public class PointDetail implements Serializable {
    private int changeType;
    private String integralType;
    private int currentNum;
    private String changeReason;
    private String integralDescription;
    private long createdAt;
    private long integral;

    public int getChangeType() {
        return changeType;
    }

    public String getIntegralType() {
        return integralType;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public String getIntegralDescription() {
        return integralDescription;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getIntegral() {
        return integral;
    }
}
