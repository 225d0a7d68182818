/*
 * Holds one balance movement for a member: the amount used, the balance left afterwards, how and
 * through which channel it was used, timestamps, an optional list of BalanceOutDetail entries and
 * the mall it belongs to. Getters exist for most fields, but only the list and the mall info have
 * setters. All other fields keep their Java defaults (null, 0 or 0.0) unless something fills them
 * without going through setters.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so it can be written with Java serialization. Any non-null field holding
 * a non-serializable object would make writing fail with NotSerializableException, and MallInfo
 * implements the interface to meet this.
 */
public class BalanceDetail implements Serializable {
    private String accountOrderNumber;
    private String id;
    private String memberId;
    /**
     * useBalance and surplusBalance are doubles, so arithmetic on them carries binary rounding;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double useBalance;
    private String useType;
    private String channelType;
    private double surplusBalance;
    private long createdAt;
    private long updatedAt;
    /**
     * May be null. The getter hands back the stored list itself, not a copy, so a caller's changes
     * to it are seen by this object.
     */
    private ArrayList<BalanceOutDetail> amaMemberAuditCash;
    private MallInfo mallInfo;
    private String remark;
    private int variousId;

    public String getAccountOrderNumber() {
        return accountOrderNumber;
    }

    public ArrayList<BalanceOutDetail> getAmaMemberAuditCash() {
        return amaMemberAuditCash;
    }

    public String getChannelType() {
        return channelType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public MallInfo getMallInfo() {
        return mallInfo;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getRemark() {
        return remark;
    }

    public double getSurplusBalance() {
        return surplusBalance;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public double getUseBalance() {
        return useBalance;
    }

    public String getUseType() {
        return useType;
    }

    public void setAmaMemberAuditCash(ArrayList<BalanceOutDetail> amaMemberAuditCash) {
        this.amaMemberAuditCash = amaMemberAuditCash;
    }

    public void setMallInfo(MallInfo mallInfo) {
        this.mallInfo = mallInfo;
    }

    /**
     * The output covers the fields from accountOrderNumber through amaMemberAuditCash; mallInfo,
     * remark and variousId do not appear in it, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "BalanceDetail{" +
                "accountOrderNumber='" + accountOrderNumber + '\'' +
                ", id='" + id + '\'' +
                ", memberId='" + memberId + '\'' +
                ", useBalance=" + useBalance +
                ", useType='" + useType + '\'' +
                ", channelType='" + channelType + '\'' +
                ", surplusBalance=" + surplusBalance +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", amaMemberAuditCash=" + amaMemberAuditCash +
                '}';
    }

    /**
     * Static, so it holds no reference to an enclosing BalanceDetail and can be created and
     * serialized on its own; it carries only the mall name.
     */
    public static class MallInfo implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
