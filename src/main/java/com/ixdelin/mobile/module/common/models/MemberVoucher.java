/*
 * Describes one member voucher: its id, name and description, discount text, type and use-type
 * codes, and face value. It also holds a manJian flag with its money, status, give source and item
 * type, a giving code, the mall it belongs to, sharing and checked flags, and how its validity is
 * expressed. Most fields have both a getter and a setter. voucherId, manJianMoney, givingCode,
 * mallId and shareType are read-only here. voucherDescribe, effectiveDays and
 * voucherEffectiveDateType are write-only here. Values are kept exactly as given, and no field is
 * derived from another.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class MemberVoucher implements Serializable {
    private String voucherId;
    private String voucherName;
    private String voucherDescribe;
    private String discountStr;
    private int voucherType;
    private int voucherUseType;
    /**
     * Face value and manJian money are longs whose unit this class does not fix;
     * setVoucherFaceValue stores its value without checks.
     */
    private long voucherFaceValue;
    private long manJianMoney;
    /**
     * Setting manJian does not change manJianMoney; the two are stored separately.
     */
    private boolean manJian;
    private int status;
    private int giveSource;
    private int giveItemType;
    private String givingCode;
    private String mallId;
    private String mallName;
    private int mallType;
    private boolean shareType;
    /**
     * checked is plain mutable state; nothing in this class limits how many vouchers are checked.
     */
    private boolean checked;
    private int effectiveDays;
    /**
     * effectiveDays and voucherEffectiveDateType are stored alongside voucherEffectiveTimes, with
     * no check that they agree.
     */
    private int voucherEffectiveDateType;
    private List<VoucherEffectiveTime> voucherEffectiveTimes;

    public String getVoucherId() {
        return voucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public void setVoucherDescribe(String voucherDescribe) {
        this.voucherDescribe = voucherDescribe;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public int getVoucherUseType() {
        return voucherUseType;
    }

    public void setVoucherUseType(int voucherUseType) {
        this.voucherUseType = voucherUseType;
    }

    public long getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public void setVoucherFaceValue(long voucherFaceValue) {
        this.voucherFaceValue = voucherFaceValue;
    }

    public long getManJianMoney() {
        return manJianMoney;
    }

    public boolean isManJian() {
        return manJian;
    }

    public void setManJian(boolean manJian) {
        this.manJian = manJian;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGiveSource() {
        return giveSource;
    }

    public void setGiveSource(int giveSource) {
        this.giveSource = giveSource;
    }

    public int getGiveItemType() {
        return giveItemType;
    }

    public void setGiveItemType(int giveItemType) {
        this.giveItemType = giveItemType;
    }

    public String getGivingCode() {
        return givingCode;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public int getMallType() {
        return mallType;
    }

    public void setMallType(int mallType) {
        this.mallType = mallType;
    }

    public boolean isShareType() {
        return shareType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEffectiveDays(int effectiveDays) {
        this.effectiveDays = effectiveDays;
    }

    public void setVoucherEffectiveDateType(int voucherEffectiveDateType) {
        this.voucherEffectiveDateType = voucherEffectiveDateType;
    }

    public List<VoucherEffectiveTime> getVoucherEffectiveTimes() {
        return voucherEffectiveTimes;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through
     * getVoucherEffectiveTimes.
     */
    public void setVoucherEffectiveTimes(List<VoucherEffectiveTime> voucherEffectiveTimes) {
        this.voucherEffectiveTimes = voucherEffectiveTimes;
    }
}
