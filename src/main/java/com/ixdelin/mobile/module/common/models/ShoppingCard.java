/*
 * Describes one shopping card: its id and number, description and reason texts, expiry time, fee
 * and usable values held as longs, a use status and a selection flag. Only useStatus and select
 * have setters, so those are the two fields a caller can change on a card it already holds.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class ShoppingCard implements Serializable {
    private long id;
    private String cardNum;
    private String description;
    private String reason;
    private long expireAt;
    private long feeValue;
    private long usableValue;
    private int useStatus;
    private boolean select;

    public long getId() {
        return id;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getDescription() {
        return description;
    }

    public String getReason() {
        return reason;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public long getFeeValue() {
        return feeValue;
    }

    public long getUsableValue() {
        return usableValue;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
