package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    private DistInfo distInfo;

    private double activityPackageFee;
    private int billNum;
    private String buyerRemarks;
    private String createdAt;
    private int depositPayTime;
    private double depositPrice;
    private int express;
    private String expressCompanyCode;
    private String expressNum;
    private double finalPaymentPrice;
    private double freightFee;
    private boolean id;
    private String leaderIncome;
    private String mallId;
    private String mallTitle;
    private String memberIcon;
    private String memberNickName;
    private ArrayList<OrderSplit> memberOrderSplitLogisticsList;
    private String memberPhone;
    private int offsetFinalPaymentAt;
    private int orderSplitType;
    private int orderStatus;
    private double payPrice;
    private int presellType;
    private double realPrice;
    private RegionOrder regionOrder;
    private int salesChannelsType;
    private int shippingType;
    private boolean communityOrderFlag;
    private boolean integralShopFlag;
    private boolean regionAgentOrder;

    public double getActivityPackageFee() {
        return activityPackageFee;
    }

    public int getBillNum() {
        return billNum;
    }

    public String getBuyerRemarks() {
        return buyerRemarks;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDepositPayTime() {
        return depositPayTime;
    }

    public double getDepositPrice() {
        return depositPrice;
    }

    public int getExpress() {
        return express;
    }

    public String getExpressCompanyCode() {
        return expressCompanyCode;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public double getFinalPaymentPrice() {
        return finalPaymentPrice;
    }

    public double getFreightFee() {
        return freightFee;
    }

    public boolean getId() {
        return id;
    }

    public String getLeaderIncome() {
        return leaderIncome;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallTitle() {
        return mallTitle;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public ArrayList<OrderSplit> getMemberOrderSplitLogisticsList() {
        return memberOrderSplitLogisticsList;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public int getOffsetFinalPaymentAt() {
        return offsetFinalPaymentAt;
    }

    public int getOrderSplitType() {
        return orderSplitType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public int getPresellType() {
        return presellType;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public RegionOrder getRegionOrder() {
        return regionOrder;
    }

    public int getSalesChannelsType() {
        return salesChannelsType;
    }

    public int getShippingType() {
        return shippingType;
    }

    public boolean isCommunityOrderFlag() {
        return communityOrderFlag;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public boolean isRegionAgentOrder() {
        return regionAgentOrder;
    }

    public DistInfo getDistInfo() {
        return distInfo;
    }

    public static class DistInfo implements Serializable {
        private String shipperPhone;
        private String mallPhone;

        public String getShipperPhone() {
            return shipperPhone;
        }

        public String getMallPhone() {
            return mallPhone;
        }
    }
}
