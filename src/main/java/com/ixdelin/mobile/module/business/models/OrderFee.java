package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class OrderFee implements Serializable {

    private List<ItemsResult> itemsResult;

    private String integralForOneYuan;
    private int totalIntegral;

    public String getIntegralForOneYuan() {
        return integralForOneYuan;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public static class ItemsResult implements Serializable {
        private double activityPackageFee;
        private double additionalFee;
        private String additionalFeeAlias;
        private int availableGiftCardCount;
        private List<Object /*TODO*/> availableGiftCardIds;
        private int availableIntegral;
        private int availableVoucherCount;
        private double freightFee;
        private double giftCardPrice;
        private double integralShopAmount;
        private double levelDiscountFee;
        private double maxBalance;
        private double maxGiftCardFee;
        private String maxIntegral;
        private int maxPrepay;
        private double maxVoucherFee;
        private double memberDiscountFee;
        private List<Object /*TODO*/> notAvailableGiftCardIds;
        private double realPrice;
        private double specialOfferFee;

        public double getActivityPackageFee() {
            return activityPackageFee;
        }

        public double getAdditionalFee() {
            return additionalFee;
        }

        public String getAdditionalFeeAlias() {
            return additionalFeeAlias;
        }

        public int getAvailableGiftCardCount() {
            return availableGiftCardCount;
        }

        public List<Object /*TODO*/> getAvailableGiftCardIds() {
            return availableGiftCardIds;
        }

        public int getAvailableIntegral() {
            return availableIntegral;
        }

        public int getAvailableVoucherCount() {
            return availableVoucherCount;
        }

        public double getFreightFee() {
            return freightFee;
        }

        public double getGiftCardPrice() {
            return giftCardPrice;
        }

        public double getIntegralShopAmount() {
            return integralShopAmount;
        }

        public double getLevelDiscountFee() {
            return levelDiscountFee;
        }

        public double getMaxBalance() {
            return maxBalance;
        }

        public double getMaxGiftCardFee() {
            return maxGiftCardFee;
        }

        public String getMaxIntegral() {
            return maxIntegral;
        }

        public int getMaxPrepay() {
            return maxPrepay;
        }

        public double getMaxVoucherFee() {
            return maxVoucherFee;
        }

        public double getMemberDiscountFee() {
            return memberDiscountFee;
        }

        public List<Object /*TODO*/> getNotAvailableGiftCardIds() {
            return notAvailableGiftCardIds;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public double getSpecialOfferFee() {
            return specialOfferFee;
        }
    }

    public List<ItemsResult> getItemsResult() {
        return itemsResult;
    }

    public void setItemsResult(List<ItemsResult> itemsResult) {
        this.itemsResult = itemsResult;
    }
}
