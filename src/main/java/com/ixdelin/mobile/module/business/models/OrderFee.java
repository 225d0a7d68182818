/*
 * Holds a fee result: integral totals at the top level and a list of ItemsResult entries. Each
 * entry splits a price into freight, activity package, additional, discount, special offer and
 * gift card amounts, along with the voucher, balance, gift card, integral and prepay limits. Only
 * the itemsResult list has a setter; every value inside an entry is read-only.
 */
package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;

import java.io.Serializable;
import java.util.List;

public class OrderFee implements Serializable {

    private List<ItemsResult> itemsResult;

    /**
     * integralForOneYuan is kept as a String while totalIntegral is an int, so any rate
     * calculation must parse the string first.
     */
    private String integralForOneYuan;
    private int totalIntegral;

    public String getIntegralForOneYuan() {
        return integralForOneYuan;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public static class ItemsResult implements Serializable {
        private long activityPackageFee;
        private long additionalFee;
        private String additionalFeeAlias;
        private int availableGiftCardCount;
        /**
         * availableGiftCardIds and notAvailableGiftCardIds are separate ArrayList<Long> lists.
         * availableGiftCardCount arrives as its own field and is not computed from the list size
         * here.
         */
        private ArrayList<Long> availableGiftCardIds;
        private int availableIntegral;
        private int availableVoucherCount;
        private long freightFee;
        private long giftCardPrice;
        private int integralShopAmount;
        private long levelDiscountFee;
        private long maxBalance;
        private long maxGiftCardFee;
        /**
         * maxIntegral is a String while availableIntegral is an int, so comparing them needs a
         * parse. maxPrepay is an int, unlike the long money limits beside it.
         */
        private String maxIntegral;
        private int maxPrepay;
        private long maxVoucherFee;
        private long memberDiscountFee;
        private ArrayList<Long> notAvailableGiftCardIds;
        private long realPrice;
        private long specialOfferFee;

        public long getActivityPackageFee() {
            return activityPackageFee;
        }

        public long getAdditionalFee() {
            return additionalFee;
        }

        public String getAdditionalFeeAlias() {
            return additionalFeeAlias;
        }

        public int getAvailableGiftCardCount() {
            return availableGiftCardCount;
        }

        public ArrayList<Long> getAvailableGiftCardIds() {
            return availableGiftCardIds;
        }

        public int getAvailableIntegral() {
            return availableIntegral;
        }

        public int getAvailableVoucherCount() {
            return availableVoucherCount;
        }

        public long getFreightFee() {
            return freightFee;
        }

        public long getGiftCardPrice() {
            return giftCardPrice;
        }

        public int getIntegralShopAmount() {
            return integralShopAmount;
        }

        public long getLevelDiscountFee() {
            return levelDiscountFee;
        }

        public long getMaxBalance() {
            return maxBalance;
        }

        public long getMaxGiftCardFee() {
            return maxGiftCardFee;
        }

        public String getMaxIntegral() {
            return maxIntegral;
        }

        public int getMaxPrepay() {
            return maxPrepay;
        }

        public long getMaxVoucherFee() {
            return maxVoucherFee;
        }

        public long getMemberDiscountFee() {
            return memberDiscountFee;
        }

        public ArrayList<Long> getNotAvailableGiftCardIds() {
            return notAvailableGiftCardIds;
        }

        public long getRealPrice() {
            return realPrice;
        }

        public long getSpecialOfferFee() {
            return specialOfferFee;
        }
    }

    public List<ItemsResult> getItemsResult() {
        return itemsResult;
    }

    /**
     * Stores the given list reference without copying it, so later changes to the passed list are
     * visible through getItemsResult.
     */
    public void setItemsResult(List<ItemsResult> itemsResult) {
        this.itemsResult = itemsResult;
    }
}
