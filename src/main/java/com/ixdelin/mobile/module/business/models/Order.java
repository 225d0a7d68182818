/*
 * Holds one order: its items, amounts as longs, status and type codes as ints, express data,
 * member and shop details, split-logistics entries and nested region and distribution parts. Four
 * setters are the values a caller can write: orderStatus, mallId, buyerRemarks and items.
 * Everything else has getters only.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Item;
import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {

    private List<Item> items;
    private DistInfo distInfo;

    private long activityPackageFee;
    private int billNum;
    private String buyerRemarks;
    private long createdAt;
    private long depositPayTime;
    /**
     * depositPrice, finalPaymentPrice, payPrice, realPrice and the fee fields are separate longs.
     * None is derived from another here, so any total or difference has to be computed by the
     * caller.
     */
    private long depositPrice;
    private int express;
    private String expressCompanyCode;
    private String expressNum;
    private long finalPaymentPrice;
    private long freightFee;
    private String id;
    private long leaderIncome;
    private String mallId;
    private String mallTitle;
    private String memberIcon;
    private String memberNickName;
    /**
     * memberOrderSplitLogisticsList is declared as ArrayList rather than List, and it may be null
     * rather than empty when it was never filled.
     */
    private ArrayList<OrderSplit> memberOrderSplitLogisticsList;
    private String memberPhone;
    private long offsetFinalPaymentAt;
    private int orderSplitType;
    private int orderStatus;
    private long payPrice;
    private int presellType;
    private long realPrice;
    /**
     * regionOrder and distInfo are nested objects that stay null unless provided, so they need a
     * check before their fields are read.
     */
    private RegionOrder regionOrder;
    private int salesChannelsType;
    private int shippingType;
    /**
     * The three boolean flags default to false, so an order that lacks them reads as none of these
     * kinds.
     */
    private boolean communityOrderFlag;
    private boolean integralShopFlag;
    private boolean regionAgentOrder;
    // chosen on the confirm screen, sent as the fee request sends them
    private String addressId;
    private int zoneCode;
    private String voucherId;
    private ArrayList<Long> giftCardIds;
    private String deliveryPointId;
    private String deliveryPointName;
    private boolean balanceSwitch;
    private String day, time, pickupPhone;

    public long getActivityPackageFee() {
        return activityPackageFee;
    }

    public int getBillNum() {
        return billNum;
    }

    public String getBuyerRemarks() {
        return buyerRemarks;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getDepositPayTime() {
        return depositPayTime;
    }

    public long getDepositPrice() {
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

    public long getFinalPaymentPrice() {
        return finalPaymentPrice;
    }

    public long getFreightFee() {
        return freightFee;
    }

    public String getId() {
        return id;
    }

    public long getLeaderIncome() {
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

    public long getOffsetFinalPaymentAt() {
        return offsetFinalPaymentAt;
    }

    public int getOrderSplitType() {
        return orderSplitType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Changes the status on this object in place, so anything holding the same instance sees the
     * new value without a fresh copy.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public int getPresellType() {
        return presellType;
    }

    public long getRealPrice() {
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

    /**
     * DistInfo holds the shipper and mall phone numbers as Strings, with getters only.
     */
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

    public List<Item> getItems() {
        return items;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setBuyerRemarks(String buyerRemarks) {
        this.buyerRemarks = buyerRemarks;
    }

    /**
     * setItems stores the given list reference without copying it, so later edits to that list
     * show up in getItems.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }
}
