/*
 * It holds one product entry: identity, display text, prices, gift and special-offer data,
 * integralShop values, a count and a custom attribute key. Only objectId, productId, count,
 * customAttrKey and specialOfferType have getters. The other fields are set through setters and
 * leave the object only through its serialized form.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class CachedProduct implements Serializable {
    private String objectId;
    /**
     * It is a boxed Integer, so it can be null, and unboxing getProductId() into an int while it
     * is null throws NullPointerException.
     */
    private Integer productId;
    private String title;
    private String productIcon;
    private String attrText;
    /**
     * The amounts are longs while integralShopAmount is an int, and a new object starts with all
     * of them at 0.
     */
    private long price;
    private long conditionsAmount;
    private String freightId;
    private boolean gift;
    private String giftId;
    private boolean masterProduct;
    private String specialOfferId;
    private boolean integralShopFlag;
    private int integralShopAmount;
    private long integralShopPrice;
    /**
     * It starts at 0, and setCount accepts any int, including zero or negative values.
     */
    private int count;
    private String customAttrKey;
    private int specialOfferType;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setAttrText(String attrText) {
        this.attrText = attrText;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setConditionsAmount(long conditionsAmount) {
        this.conditionsAmount = conditionsAmount;
    }

    public void setFreightId(String freightId) {
        this.freightId = freightId;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setMasterProduct(boolean masterProduct) {
        this.masterProduct = masterProduct;
    }

    public void setSpecialOfferId(String specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public void setIntegralShopFlag(boolean integralShopFlag) {
        this.integralShopFlag = integralShopFlag;
    }

    public void setIntegralShopAmount(int integralShopAmount) {
        this.integralShopAmount = integralShopAmount;
    }

    public void setIntegralShopPrice(long integralShopPrice) {
        this.integralShopPrice = integralShopPrice;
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

    public int getSpecialOfferType() {
        return specialOfferType;
    }

    public void setSpecialOfferType(int specialOfferType) {
        this.specialOfferType = specialOfferType;
    }
}
