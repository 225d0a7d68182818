/*
 * Holds one booking for the screens and for the order calls. ReserveApi sends it as the body of
 * createOrder and returns it from the create and load calls, and activities pass it as a
 * Serializable intent extra. Every field has a plain getter and setter; getFormattedDurationDate
 * also returns durationDate as it is. Money fields are longs in cents, which the detail and pay
 * screens read as finalAmount / 100.0.
 */
package com.ixdelin.mobile.module.reverse.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/** A booking; amounts are in cents, dates in epoch milliseconds. */
public class ReserveOrder implements Serializable {
    /**
     * id is the string that the order calls put in their path; reserveId, the booked item's id, is
     * an int here.
     */
    private String id;
    private String billNum;
    private int status;
    private int type;
    private int reserveId;
    private String reserveName;
    private String reservePic;
    private String reserveSubTitle;
    private int reserveType;
    /**
     * reserveDeposit is an int in cents, like ReserveItem's deposit, while the amount fields below
     * are longs.
     */
    private int reserveDeposit;
    private String aliasForDeposit;
    private String mallId;
    private String mallName;
    private int memId;
    private int payType;
    /**
     * Amounts in cents: a finalAmount of 12345 shows as 123.45.
     */
    private long payMoney;
    private long finalAmount;
    private long balanceAmount;
    private boolean supportRetainage;
    private long retainageAmount;
    /**
     * retainagePayTime and expireDate hold epoch milliseconds; convert them with
     * Instant.ofEpochMilli or new Date(long).
     */
    private long retainagePayTime;
    private int immutablePayType;
    private boolean immutablePayStatus;
    private long expireDate;
    /**
     * durationDate and durationTime are separate strings; the detail screen joins them with a
     * space and drops both when the date is empty.
     */
    private String durationDate;
    private String durationKey;
    private String durationTime;
    private int durationMax;
    private String range;
    private int orderQuantity;
    /**
     * Boxed Longs in an ArrayList, so the list serializes along with the order.
     */
    private ArrayList<Long> giftCardIds;
    private String storeId;
    private String storeName;
    private int serverId;
    private String serverName;
    private String serverPhone;

    /** The booked date as the server sent it. */
    public String getFormattedDurationDate(Context context) {
        // A null durationDate comes back as null.
        return durationDate;
    }

    public String getId() {
        return id;
    }

    public String getBillNum() {
        return billNum;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getReserveId() {
        return reserveId;
    }

    public String getReserveName() {
        return reserveName;
    }

    public String getReservePic() {
        return reservePic;
    }

    public String getReserveSubTitle() {
        return reserveSubTitle;
    }

    public int getReserveType() {
        return reserveType;
    }

    public int getReserveDeposit() {
        return reserveDeposit;
    }

    public String getAliasForDeposit() {
        return aliasForDeposit;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public int getMemId() {
        return memId;
    }

    public int getPayType() {
        return payType;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public long getFinalAmount() {
        return finalAmount;
    }

    public long getBalanceAmount() {
        return balanceAmount;
    }

    public boolean isSupportRetainage() {
        return supportRetainage;
    }

    public long getRetainageAmount() {
        return retainageAmount;
    }

    public long getRetainagePayTime() {
        return retainagePayTime;
    }

    public int getImmutablePayType() {
        return immutablePayType;
    }

    public boolean isImmutablePayStatus() {
        return immutablePayStatus;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public String getDurationDate() {
        return durationDate;
    }

    public String getDurationKey() {
        return durationKey;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public String getRange() {
        return range;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    /**
     * The setters store values without checks or conversion, so null or negative values go through
     * as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReserveId(int reserveId) {
        this.reserveId = reserveId;
    }

    public void setReserveName(String reserveName) {
        this.reserveName = reserveName;
    }

    public void setReservePic(String reservePic) {
        this.reservePic = reservePic;
    }

    public void setReserveSubTitle(String reserveSubTitle) {
        this.reserveSubTitle = reserveSubTitle;
    }

    public void setReserveType(int reserveType) {
        this.reserveType = reserveType;
    }

    public void setReserveDeposit(int reserveDeposit) {
        this.reserveDeposit = reserveDeposit;
    }

    public void setAliasForDeposit(String aliasForDeposit) {
        this.aliasForDeposit = aliasForDeposit;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public void setMemId(int memId) {
        this.memId = memId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Takes cents: pass 12345 for 123.45.
     */
    public void setFinalAmount(long finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setBalanceAmount(long balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setSupportRetainage(boolean supportRetainage) {
        this.supportRetainage = supportRetainage;
    }

    public void setRetainageAmount(long retainageAmount) {
        this.retainageAmount = retainageAmount;
    }

    public void setRetainagePayTime(long retainagePayTime) {
        this.retainagePayTime = retainagePayTime;
    }

    public void setImmutablePayType(int immutablePayType) {
        this.immutablePayType = immutablePayType;
    }

    public void setImmutablePayStatus(boolean immutablePayStatus) {
        this.immutablePayStatus = immutablePayStatus;
    }

    /**
     * Epoch milliseconds, like retainagePayTime.
     */
    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setDurationDate(String durationDate) {
        this.durationDate = durationDate;
    }

    public void setDurationKey(String durationKey) {
        this.durationKey = durationKey;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    /**
     * Returns the stored list itself, so changing it changes the order.
     */
    public ArrayList<Long> getGiftCardIds() {
        return giftCardIds;
    }

    /** The gift cards paying part of the booking. */
    public void setGiftCardIds(ArrayList<Long> giftCardIds) {
        // Keeps the passed list itself, not a copy, so later changes by the caller show in the
        // order.
        this.giftCardIds = giftCardIds;
    }
}
