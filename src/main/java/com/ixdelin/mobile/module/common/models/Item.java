/*
 * Represents one order line: the order and bill it belongs to, the product, title, cover, price
 * and quantity, and many fields for gifts, weighing, special offers, consumption counts and
 * presale. Most fields are read-only. Mall id, product id, title, price, count, remark and the
 * special offer id and type have setters, so a line can be built locally as well as read. Int
 * codes such as product type, deliver status and weigh unit are kept as given, with no checks or
 * conversions in this class.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Item implements Serializable {
    private String id;
    private String orderId;
    private String billNum;
    private String mallId;
    /**
     * productId is a long here, while Comment keeps its productId as an int.
     */
    private long productId;
    private String title;
    private String coverIcon;
    private long price;
    /**
     * hasModifyPrice holds a long amount and is returned unchanged by getHasModifyPrice.
     */
    private long hasModifyPrice;
    /**
     * count and floatingCount are separate fields; setCount does not update floatingCount.
     */
    private int count;
    private float floatingCount;
    private String customAttrKey;
    private String customAttrInfo;
    private String productCustom;
    private int productType;
    private int deliverStatus;
    private int groupId;
    private String remark;
    private String splitRemark;
    private String saleServiceStatus;
    private String specialOfferId;
    private int specialOfferType;
    private int integralShopAmount;
    private long communityIncome;
    private String consumeName;
    private int consumeNum;
    private int maxConsumeNum;
    private boolean gift;
    private String giftId;
    private boolean masterProduct;
    private boolean weighSwitch;
    private int weighUnit;
    /**
     * Cashier weighing has its own switch, amount and unit, kept apart from weighSwitch and
     * weighUnit; nothing in this class links the two sets.
     */
    private boolean cashierWeighSwitch;
    private int cashierWeigh;
    private int cashierWeighUnit;
    /**
     * presell may be null, and getPresell returns it as stored.
     */
    private PreSell presell;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getBillNum() {
        return billNum;
    }

    public String getMallId() {
        return mallId;
    }

    public long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public long getPrice() {
        return price;
    }

    public long getHasModifyPrice() {
        return hasModifyPrice;
    }

    public int getCount() {
        return count;
    }

    public float getFloatingCount() {
        return floatingCount;
    }

    public String getCustomAttrKey() {
        return customAttrKey;
    }

    public String getCustomAttrInfo() {
        return customAttrInfo;
    }

    public String getProductCustom() {
        return productCustom;
    }

    public int getProductType() {
        return productType;
    }

    public int getDeliverStatus() {
        return deliverStatus;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getRemark() {
        return remark;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the price as given, with no rounding or sign check.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSplitRemark() {
        return splitRemark;
    }

    public String getSaleServiceStatus() {
        return saleServiceStatus;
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

    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public long getCommunityIncome() {
        return communityIncome;
    }

    public String getConsumeName() {
        return consumeName;
    }

    public int getConsumeNum() {
        return consumeNum;
    }

    public int getMaxConsumeNum() {
        return maxConsumeNum;
    }

    public boolean isGift() {
        return gift;
    }

    public boolean isMasterProduct() {
        return masterProduct;
    }

    public boolean isWeighSwitch() {
        return weighSwitch;
    }

    public int getWeighUnit() {
        return weighUnit;
    }

    public boolean isCashierWeighSwitch() {
        return cashierWeighSwitch;
    }

    public int getCashierWeigh() {
        return cashierWeigh;
    }

    public int getCashierWeighUnit() {
        return cashierWeighUnit;
    }

    public PreSell getPresell() {
        return presell;
    }
}
