/*
 * It describes one cashier bill: its id and number, creation time, mall and member details,
 * operator, order source, amounts and status. Only status has a setter, so it is the one field
 * that can change after the object is filled.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class CashierCreateInfo implements Serializable {
    private int id;
    private String billNum;
    private long createdAt;
    private String mallId;
    private String mallName;
    private String mallAddress;
    private String mallTel;
    private String memberName;
    private String memberTel;
    private String operatorUsername;
    private int orderSource;
    /**
     * payPrice and balanceFee are separate long amounts, and this class does not derive either one
     * from the other.
     */
    private long payPrice;
    private long balanceFee;
    private int status;

    public int getId() {
        return id;
    }

    public String getBillNum() {
        return billNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public String getMallTel() {
        return mallTel;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public String getOperatorUsername() {
        return operatorUsername;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public long getBalanceFee() {
        return balanceFee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
