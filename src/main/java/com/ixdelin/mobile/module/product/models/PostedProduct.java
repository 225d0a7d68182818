/*
 * Holds the fields of one product entry as a Serializable bean: price, count, attribute text and
 * key, special offer, gift, freight and points-shop values. It has no logic. Nothing is computed
 * from the fields and no setter checks its value, so whatever a caller stores is exactly what the
 * matching getter later returns.
 */
package com.ixdelin.mobile.module.product.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it and makes earlier serialized copies unreadable.
 */
public class PostedProduct implements Serializable {
    /**
     * activityPackagePrice is only written, by its setter, in this class. Like the other prices it
     * is kept as a long, with no unit fixed here.
     */
    private long activityPackagePrice;
    private String attrText;
    private int conditionsAmount;
    /**
     * Counts and amounts are plain ints and prices are longs. Zero, negative and very large values
     * are stored unchanged.
     */
    private int count;
    private String customAttrKey;
    private String freightId;
    private String giftId;
    private int integralShopAmount;
    private long integralShopPrice;
    /**
     * price, integralShopPrice and activityPackagePrice are held side by side; none is derived
     * from another here.
     */
    private long price;
    private String productIcon;
    private int productId;
    private String specialOfferId;
    private int specialOfferType;
    private String title;
    /**
     * Flags start false, numbers 0 and strings null until a setter runs, so getters on an unfilled
     * instance return those defaults.
     */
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

    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public long getIntegralShopPrice() {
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

    public int getProductId() {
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

    public void setActivityPackagePrice(long activityPackagePrice) {
        this.activityPackagePrice = activityPackagePrice;
    }

    public void setIntegralShopFlag(boolean integralShopFlag) {
        this.integralShopFlag = integralShopFlag;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFreightId(String freightId) {
        this.freightId = freightId;
    }

    public void setIntegralShopAmount(int integralShopAmount) {
        this.integralShopAmount = integralShopAmount;
    }

    public void setIntegralShopPrice(long integralShopPrice) {
        this.integralShopPrice = integralShopPrice;
    }
}
