package com.ixdelin.mobile.module.product.models;

import java.io.Serializable;
import java.util.List;

public class MemberVoucher implements Serializable {

    private String discountStr;
    private long manJianMoney;
    private List<MemberVoucher.VoucherEffectiveTime> voucherEffectiveTimes;
    private int voucherFaceValue;
    private String voucherName;
    private int voucherType;
    private int voucherUseType;
    private boolean checked;
    private boolean manJian;

    public String getDiscountStr() {
        return discountStr;
    }

    public long getManJianMoney() {
        return manJianMoney;
    }

    public List<MemberVoucher.VoucherEffectiveTime> getVoucherEffectiveTimes() {
        return voucherEffectiveTimes;
    }

    public int getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public int getVoucherType() {
        return voucherType;
    }

    public int getVoucherUseType() {
        return voucherUseType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isManJian() {
        return manJian;
    }

    public static class VoucherEffectiveTime implements Serializable {
        private String begin;
        private String end;

        public String getBegin() {
            return begin;
        }

        public String getEnd() {
            return end;
        }
    }
}
