/*
 * One line of the cart as CartFragment reads it: product data, prices, stock and buying limits,
 * offer and gift links, and a set of flags. Most fields have getters only, while count,
 * specialOfferType and checked can also be set. The fragment uses only lines that are both checked
 * and valid. At checkout it copies their price, count, attributes, freight, offer and gift fields
 * into ProductData.
 */
package com.ixdelin.mobile.module.product.models;

import java.io.Serializable;

public class CartProductItem implements Serializable {

    private int addNumber;
    private String attrText;
    private long conditionsAmount;
    private int count;
    private String customAttrKey;
    private String freightId;
    private String giftId;
    private int integralShopAmount;
    private long integralShopPrice;
    private int limitBuyNumber;
    private int minBuyNumber;
    private boolean needPost;
    private String objectId;
    private long presellEndAt;
    private long presellPrice;
    private int presellType;
    /**
     * A long, like the other price and amount fields except integralShopAmount, which is an int.
     * Checkout copies it unchanged into ProductData.
     */
    private long price;
    private String productIcon;
    /**
     * An int, which checkout turns into its decimal string for ProductData's id.
     */
    private int productId;
    private String specialOfferId;
    private int specialOfferType;
    private int stock;
    private String title;
    private String unit;
    /**
     * Together with valid, decides whether the line counts toward the block total and checkout.
     */
    private boolean checked;
    private boolean gift;
    private boolean integralShopFlag;
    private boolean limitBuy;
    private boolean masterProduct;
    private boolean presell;
    /**
     * An invalid line is left out of totals and checkout even when it is checked.
     */
    private boolean valid;

    public int getAddNumber() {
        return addNumber;
    }

    public String getAttrText() {
        return attrText;
    }

    public long getConditionsAmount() {
        return conditionsAmount;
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

    public int getLimitBuyNumber() {
        return limitBuyNumber;
    }

    public int getMinBuyNumber() {
        return minBuyNumber;
    }

    public boolean isNeedPost() {
        return needPost;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getPresellEndAt() {
        return presellEndAt;
    }

    public long getPresellPrice() {
        return presellPrice;
    }

    public int getPresellType() {
        return presellType;
    }

    public long getPrice() {
        return price;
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

    public int getSpecialOfferType() {
        return specialOfferType;
    }

    public void setSpecialOfferType(int specialOfferType) {
        this.specialOfferType = specialOfferType;
    }

    public int getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isGift() {
        return gift;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public boolean isLimitBuy() {
        return limitBuy;
    }

    public boolean isMasterProduct() {
        return masterProduct;
    }

    public boolean isPresell() {
        return presell;
    }

    public boolean isValid() {
        return valid;
    }
}
