package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReqOrderFee implements Serializable {
    private String mallId;
    private ArrayList<Item> items;

    private String day;
    private String deliveryPointId;
    private String deliveryPointName;
    private int express;
    private String pickupPhone;
    private int shippingType;
    private String time;
    private String voucherId;
    private boolean balanceSwitch;
    private boolean integralSwitch;
    private boolean prepayCardSwitch;
    private boolean selfGetAgree;
    private boolean shopCommunityGroupSwitch;
    private long deliveryEndTime;
    private long deliveryStartTime;
    private ArrayList<Long> giftCardIds;
    private boolean integralShopFlag;
    private long pickupEndTime;
    private long pickupStartTime;
    private int zoneCode;

    public String getDay() {
        return day;
    }

    public String getDeliveryPointId() {
        return deliveryPointId;
    }

    public void setDeliveryPointId(String deliveryPointId) {
        this.deliveryPointId = deliveryPointId;
    }

    public String getDeliveryPointName() {
        return deliveryPointName;
    }

    public void setDeliveryPointName(String deliveryPointName) {
        this.deliveryPointName = deliveryPointName;
    }

    public int getExpress() {
        return express;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public String getPickupPhone() {
        return pickupPhone;
    }

    public void setPickupPhone(String pickupPhone) {
        this.pickupPhone = pickupPhone;
    }

    public int getShippingType() {
        return shippingType;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public String getTime() {
        return time;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public boolean isBalanceSwitch() {
        return balanceSwitch;
    }

    public void setBalanceSwitch(boolean balanceSwitch) {
        this.balanceSwitch = balanceSwitch;
    }

    public boolean isIntegralSwitch() {
        return integralSwitch;
    }

    public void setIntegralSwitch(boolean integralSwitch) {
        this.integralSwitch = integralSwitch;
    }

    public boolean isPrepayCardSwitch() {
        return prepayCardSwitch;
    }

    public void setPrepayCardSwitch(boolean prepayCardSwitch) {
        this.prepayCardSwitch = prepayCardSwitch;
    }

    public boolean isSelfGetAgree() {
        return selfGetAgree;
    }

    public void setSelfGetAgree(boolean selfGetAgree) {
        this.selfGetAgree = selfGetAgree;
    }

    public boolean isShopCommunityGroupSwitch() {
        return shopCommunityGroupSwitch;
    }

    public void setShopCommunityGroupSwitch(boolean shopCommunityGroupSwitch) {
        this.shopCommunityGroupSwitch = shopCommunityGroupSwitch;
    }

    public void setDeliveryEndTime(long deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public void setDeliveryStartTime(long deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public void setGiftCardIds(ArrayList<Long> giftCardIds) {
        this.giftCardIds = giftCardIds;
    }

    public void setIntegralShopFlag(boolean integralShopFlag) {
        this.integralShopFlag = integralShopFlag;
    }

    public void setPickupEndTime(long pickupEndTime) {
        this.pickupEndTime = pickupEndTime;
    }

    public void setPickupStartTime(long pickupStartTime) {
        this.pickupStartTime = pickupStartTime;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }


    public ArrayList<Item> getItems() {
        return items;
    }

    public static class Item implements Parcelable {

        public Item() {
        }

        protected Item(Parcel in) {
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }
}
