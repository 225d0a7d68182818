package com.ixdelin.mobile.module.product.models;

import java.io.Serializable;

public class PostedProduct implements Serializable {
    private double activityPackagePrice;
    private String attrText;
    private int conditionsAmount;
    private int count;
    private String customAttrKey;
    private String freightId;
    private String giftId;
    private double integralShopAmount;
    private double integralShopPrice;
    private long price;
    private String productIcon;
    private String productId;
    private String specialOfferId;
    private int specialOfferType;
    private String title;
    private boolean gift;
    private boolean integralShopFlag;
    private boolean masterProduct;

    public String getAttrText() {
        return attrText;
    }

    public void setAttrText(String attrText) {
        this.attrText = attrText;
    }

    public int getConditionsAmount() {
        return conditionsAmount;
    }

    public void setConditionsAmount(int conditionsAmount) {
        this.conditionsAmount = conditionsAmount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCustomAttrKey() {
        return customAttrKey;
    }

    public void setCustomAttrKey(String customAttrKey) {
        this.customAttrKey = customAttrKey;
    }

    public String getFreightId() {
        return freightId;
    }

    public String getGiftId() {
        return giftId;
    }

    public double getIntegralShopAmount() {
        return integralShopAmount;
    }

    public double getIntegralShopPrice() {
        return integralShopPrice;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getProductId() {
        return productId;
    }

    public String getSpecialOfferId() {
        return specialOfferId;
    }

    public void setSpecialOfferId(String specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public int getSpecialOfferType() {
        return specialOfferType;
    }

    public void setSpecialOfferType(int specialOfferType) {
        this.specialOfferType = specialOfferType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public boolean isMasterProduct() {
        return masterProduct;
    }

    public void setMasterProduct(boolean masterProduct) {
        this.masterProduct = masterProduct;
    }

    public void setActivityPackagePrice(double activityPackagePrice) {
        this.activityPackagePrice = activityPackagePrice;
    }

    public void setIntegralShopFlag(boolean integralShopFlag) {
        this.integralShopFlag = integralShopFlag;
    }
}
