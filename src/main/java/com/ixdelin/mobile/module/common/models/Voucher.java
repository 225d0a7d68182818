/*
 * Describes one voucher: its identity and texts, type and use codes, a face value, the manJian
 * flag with manJianMoney, the issuing source and item type, and the mall it belongs to. Validity
 * is given by a date type together with effectiveDays or a list of VoucherEffectiveTime ranges,
 * and money values are longs. Only effectiveTimes, get and received have setters; every other
 * field is read-only.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class Voucher implements Serializable {
    private String objectId;
    private String name;
    private String describe;
    private String discountStr;
    private int voucherType;
    private int useType;
    private long faceValue;
    private long manJianMoney;
    private boolean manJian;
    private int giveSource;
    private int giveItemType;
    private String mallId;
    private String mallName;
    private int mallType;
    private int voucherEffectiveDateType;
    private int effectiveDays;
    private List<VoucherEffectiveTime> effectiveTimes;
    /**
     * A state flag that can be switched through setGet, unlike the data fields above it.
     */
    private boolean get;
    private boolean received;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public int getUseType() {
        return useType;
    }

    public long getFaceValue() {
        return faceValue;
    }

    public long getManJianMoney() {
        return manJianMoney;
    }

    public boolean isManJian() {
        return manJian;
    }

    public int getGiveSource() {
        return giveSource;
    }

    public int getGiveItemType() {
        return giveItemType;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public int getMallType() {
        return mallType;
    }

    public int getVoucherEffectiveDateType() {
        return voucherEffectiveDateType;
    }

    public int getEffectiveDays() {
        return effectiveDays;
    }

    public List<VoucherEffectiveTime> getEffectiveTimes() {
        return effectiveTimes;
    }

    /**
     * Stores the given list, not a copy, so later edits to that list show through
     * getEffectiveTimes; null is stored as given.
     */
    public void setEffectiveTimes(List<VoucherEffectiveTime> effectiveTimes) {
        this.effectiveTimes = effectiveTimes;
    }

    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
