/*
 * Holds one recharge record for a mall member: the amounts charged and granted, its status, a
 * serial number and timestamps. Each field has a plain getter and setter with no checks.
 */
package com.ixdelin.mobile.module.business.models;

/**
 * Unlike BalanceDetail and MallMember, this class does not implement Serializable, so writing it
 * with ObjectOutputStream throws NotSerializableException.
 */
public class MallRecharge {

    private int activityId;
    /**
     * Three amounts are kept separately as doubles: actualPrice, freePrice and rechargePrice.
     * Nothing here ties them together, so any sum or difference must be computed by the caller.
     */
    private double actualPrice;
    private long createdAt;
    private double freePrice;
    private int id;
    private String mallId;
    /**
     * memberId is an int here, whereas BalanceDetail stores it as a String, so matching records
     * across the two needs a conversion.
     */
    private int memberId;
    private double rechargePrice;
    /**
     * rechargeStatus is a bare int with no values defined in this class; a new instance starts at
     * 0.
     */
    private int rechargeStatus;
    private String serialNumber;
    private long updatedAt;

    public int getActivityId() {
        return activityId;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public double getFreePrice() {
        return freePrice;
    }

    public int getId() {
        return id;
    }

    public String getMallId() {
        return mallId;
    }

    public int getMemberId() {
        return memberId;
    }

    public double getRechargePrice() {
        return rechargePrice;
    }

    public int getRechargeStatus() {
        return rechargeStatus;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setFreePrice(double freePrice) {
        this.freePrice = freePrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setRechargePrice(double rechargePrice) {
        this.rechargePrice = rechargePrice;
    }

    public void setRechargeStatus(int rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
