/*
 * Describes a member's standing at a mall: a balance, a voucher count, whether the member is
 * bound, and a nested MallMemberSetting with the mall's agreement texts, links and rules. Both
 * classes are Serializable and expose a getter and setter for each field. No setter checks its
 * input, so any value, including negative counts or a null settings object, is stored as given.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

/**
 * No constructor is declared, so a fresh instance has balance and voucherCount 0, isBind false and
 * mallMemberSetting null until they are set.
 */
public class MallMember implements Serializable {

    /**
     * balance is held as a long, whereas BalanceDetail holds amounts as doubles; mixing the two in
     * an expression widens the long to a double.
     */
    private long balance;
    private long voucherCount;
    private boolean isBind;
    private MallMemberSetting mallMemberSetting;

    public long getBalance() {
        return balance;
    }

    public MallMemberSetting getMallMemberSetting() {
        return mallMemberSetting;
    }

    public long getVoucherCount() {
        return voucherCount;
    }

    /**
     * The field is named isBind, so the getter is isBind() and the setter is setBind(boolean)
     * rather than setIsBind.
     */
    public boolean isBind() {
        return isBind;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public void setMallMemberSetting(MallMemberSetting mallMemberSetting) {
        this.mallMemberSetting = mallMemberSetting;
    }

    public void setVoucherCount(long voucherCount) {
        this.voucherCount = voucherCount;
    }

    /**
     * Static nested class, so it holds no reference to a MallMember and can be created, serialized
     * and passed around by itself; all eight fields are strings that default to null.
     */
    public static class MallMemberSetting implements Serializable {

        private String authAgreement;
        private String backgroundUrl;
        private String balanceInstructions;
        private String levelPowerUrl;
        private String mallId;
        private String rechargeAgreement;
        private String rechargeAgreementAlias;
        private String rule;

        public String getAuthAgreement() {
            return authAgreement;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getBalanceInstructions() {
            return balanceInstructions;
        }

        public String getLevelPowerUrl() {
            return levelPowerUrl;
        }

        public String getMallId() {
            return mallId;
        }

        public String getRechargeAgreement() {
            return rechargeAgreement;
        }

        public String getRechargeAgreementAlias() {
            return rechargeAgreementAlias;
        }

        public String getRule() {
            return rule;
        }

        public void setAuthAgreement(String authAgreement) {
            this.authAgreement = authAgreement;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public void setBalanceInstructions(String balanceInstructions) {
            this.balanceInstructions = balanceInstructions;
        }

        public void setLevelPowerUrl(String levelPowerUrl) {
            this.levelPowerUrl = levelPowerUrl;
        }

        public void setMallId(String mallId) {
            this.mallId = mallId;
        }

        public void setRechargeAgreement(String rechargeAgreement) {
            this.rechargeAgreement = rechargeAgreement;
        }

        public void setRechargeAgreementAlias(String rechargeAgreementAlias) {
            this.rechargeAgreementAlias = rechargeAgreementAlias;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }
    }
}
