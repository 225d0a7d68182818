/*
 * Mutable after-sale request, filled through setters and then posted. It holds who asks (userId),
 * which order (orderId, billNum, mallId), which item and the reason.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * An after-sale request posted for an order item (itemId -1: the whole order).
 */
public class SaleService implements Serializable {
    private String userId;
    /**
     * orderId is an int while Order.getId returns a String, so the value has to be parsed from the
     * listed order.
     */
    private int orderId;
    private String billNum;
    private String mallId;
    /**
     * An unset int field is 0, not -1, so a whole-order request must call setItemId(-1)
     * explicitly.
     */
    private int itemId;
    private String reason;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getMallId() {
        return mallId;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
