/*
 * It carries a shop's display, payment, delivery, location and offer fields as a read-only bundle.
 * Every field has a getter and none has a setter, so values arrive only from outside its methods,
 * such as deserialization. Unset numbers read as 0 or false and unset lists as null, so the lists
 * need a null check before iterating.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessShop implements Serializable {
    private String objectId;
    private String name;
    private String logo;
    private String background;
    private String mallAdsIcon;
    private String address;
    private String desc;
    private String detail;
    private String operatorName;
    private String buyOrderButtonAlias;
    private String directPayName;
    private String directPayDescription;
    private boolean directPayments;
    private int beginMoney;
    private int distMoney;
    private boolean enableDist;
    /**
     * distance is a String, as is monthSalesVolume below, so any arithmetic on either needs
     * parsing first.
     */
    private String distance;
    /**
     * The coordinates are doubles and read 0.0 when unset.
     */
    private double latitude;
    private double longitude;
    private String monthSalesVolume;
    /**
     * openUp and type are plain int codes, and this class gives no meaning to their values.
     */
    private int openUp;
    private int type;
    private float score;
    private float discounts;
    /**
     * These are declared as ArrayList, unlike the List fields below, so their getters expose the
     * concrete type.
     */
    private ArrayList<String> channelTypes;
    private ArrayList<String> payTypes;
    private ArrayList<String> tags;
    private List<Integer> memberLevelIds;
    /**
     * voucher and jianVoucher are two separate lists of the same Voucher type, read by separate
     * getters.
     */
    private List<Voucher> voucher;
    private List<Voucher> jianVoucher;
    private List<SpecialOfferEntity> specialOfferEntities;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBackground() {
        return background;
    }

    public String getMallAdsIcon() {
        return mallAdsIcon;
    }

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getBuyOrderButtonAlias() {
        return buyOrderButtonAlias;
    }

    public String getDirectPayName() {
        return directPayName;
    }

    public String getDirectPayDescription() {
        return directPayDescription;
    }

    public boolean isDirectPayments() {
        return directPayments;
    }

    public int getBeginMoney() {
        return beginMoney;
    }

    public int getDistMoney() {
        return distMoney;
    }

    public boolean isEnableDist() {
        return enableDist;
    }

    public String getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMonthSalesVolume() {
        return monthSalesVolume;
    }

    public int getOpenUp() {
        return openUp;
    }

    public int getType() {
        return type;
    }

    public float getScore() {
        return score;
    }

    public float getDiscounts() {
        return discounts;
    }

    public ArrayList<String> getChannelTypes() {
        return channelTypes;
    }

    public ArrayList<String> getPayTypes() {
        return payTypes;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public List<Integer> getMemberLevelIds() {
        return memberLevelIds;
    }

    public List<Voucher> getVoucher() {
        return voucher;
    }

    public List<Voucher> getJianVoucher() {
        return jianVoucher;
    }

    public List<SpecialOfferEntity> getSpecialOfferEntities() {
        return specialOfferEntities;
    }
}
