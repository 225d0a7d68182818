/*
 * Describes one product line as a flat bean. It carries identity and mall fields (id, mallId,
 * mallTitle, title, imageUrl, unit), int quantities (count, addNumber, minBuyNumber,
 * limitBuyNumber, stock), long amounts (price, originalPrice, additionalFee, integralShopPrice)
 * and many boolean switches. It also holds three nested objects for mall scope, presale and
 * wholesale prices. Each setter stores its argument unchanged, with no checks and no side effects
 * on other fields. The one computed value is isPresell, which is worked out from whether presell
 * is set rather than stored.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.PreSell;
import com.ixdelin.mobile.module.common.models.MallScope;
import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable {
    /**
     * integralExchangeScale, serialNumber, storageId, supportShopCommunityGroupSwitch and type
     * have setters but no getters, so code reading a ProductData cannot see them through its
     * methods.
     */
    private int integralExchangeScale;
    private String serialNumber;
    private String storageId;
    private boolean supportShopCommunityGroupSwitch;
    private MallScope mallScope;
    /**
     * isPresell reports whether this is non-null, and getPresell returns the object itself;
     * because both read one field, the flag and the data cannot disagree.
     */
    private PreSell presell;
    /**
     * Kept apart from wholesaleEnable: setting one never changes the other, so callers must keep
     * them consistent.
     */
    private Product.WholesalePricesData wholesalePricesData;
    /**
     * The int quantities addNumber, count, minBuyNumber, limitBuyNumber and stock are stored as
     * given. No method compares them, so a count above stock or below minBuyNumber is accepted.
     */
    private int addNumber;
    /**
     * The long amounts additionalFee, integralShopPrice, originalPrice and price are whole numbers
     * with no scaling or rounding here, so every reader must use the same unit.
     */
    private long additionalFee;
    private String attrContent;
    private String attrText;
    private int count;
    private String customAttrKey;
    private String freightId;
    /**
     * giftId is independent of the gift flag: setGift does not clear it, and setGiftId does not
     * set the flag.
     */
    private String giftId;
    private int groupId;
    private String id;
    private String imageUrl;
    private int integralShopAmount;
    private long integralShopPrice;
    private String label;
    private int limitBuyNumber;
    private String mallId;
    private String mallTitle;
    private int minBuyNumber;
    private long originalPrice;
    private int postType;
    private long price;
    /**
     * productType and producttype2 are two separate ints, each with its own getter and setter;
     * nothing here derives one from the other.
     */
    private int productType;
    private int producttype2;
    /**
     * Starts as the empty string, so a newly constructed ProductData returns a non-null id until
     * setSpecialOfferId is called with null.
     */
    private String specialOfferId = "";
    /**
     * Stored separately from specialOfferId, and neither setter checks the other.
     */
    private int specialOfferType;
    private int stock;
    private int stockControl;
    private String title;
    private String unit;
    private boolean canNotUseGiftCardSwitch;
    /**
     * Unlike masterProduct, which has only a getter, checked has a setter, so it can be toggled on
     * an object that already exists.
     */
    private boolean checked;
    private boolean gift;
    private boolean hideBalancePay;
    private boolean integralExchangePermit;
    /**
     * integralShopFlag, integralShopAmount and integralShopPrice are each set on their own;
     * turning the flag off leaves the amount and price as they were.
     */
    private boolean integralShopFlag;
    private boolean limitBuy;
    private boolean masterProduct;
    private boolean needPost;
    /**
     * A plain stored flag; no method here reads it to change prices or limits.
     */
    private boolean panic;
    private boolean supportDelivery;
    private boolean supportPrepayCard;
    /**
     * Returned as set; no method computes it from stock or any other field.
     */
    private boolean valid;
    private boolean wholesaleEnable;
    private List<String> type;

    public int getAddNumber() {
        return addNumber;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }

    public long getAdditionalFee() {
        return additionalFee;
    }

    public String getAttrContent() {
        return attrContent;
    }

    public void setAttrContent(String attrContent) {
        this.attrContent = attrContent;
    }

    public String getAttrText() {
        return attrText;
    }

    public void setAttrText(String attrText) {
        this.attrText = attrText;
    }

    public int getCount() {
        return count;
    }

    /**
     * Zero and negative counts are stored as passed; there is no bound here.
     */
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

    public void setFreightId(String freightId) {
        this.freightId = freightId;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public long getIntegralShopPrice() {
        return integralShopPrice;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLimitBuyNumber() {
        return limitBuyNumber;
    }

    public String getMallId() {
        return mallId;
    }

    public String getMallTitle() {
        return mallTitle;
    }

    public int getMinBuyNumber() {
        return minBuyNumber;
    }

    public void setMinBuyNumber(int minBuyNumber) {
        this.minBuyNumber = minBuyNumber;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public int getPostType() {
        return postType;
    }

    public long getPrice() {
        return price;
    }

    public int getProductType() {
        return productType;
    }

    public int getProducttype2() {
        return producttype2;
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

    public int getStock() {
        return stock;
    }

    public int getStockControl() {
        return stockControl;
    }

    public void setStockControl(int stockControl) {
        this.stockControl = stockControl;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isCanNotUseGiftCardSwitch() {
        return canNotUseGiftCardSwitch;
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

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public boolean isHideBalancePay() {
        return hideBalancePay;
    }

    public boolean isIntegralExchangePermit() {
        return integralExchangePermit;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public boolean isLimitBuy() {
        return limitBuy;
    }

    public void setLimitBuy(boolean limitBuy) {
        this.limitBuy = limitBuy;
    }

    /**
     * masterProduct has no setter, so on an object built with new it stays false.
     */
    public boolean isMasterProduct() {
        return masterProduct;
    }

    public boolean isNeedPost() {
        return needPost;
    }

    public boolean isPanic() {
        return panic;
    }

    public void setPanic(boolean panic) {
        this.panic = panic;
    }

    public boolean isSupportDelivery() {
        return supportDelivery;
    }

    public boolean isSupportPrepayCard() {
        return supportPrepayCard;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isWholesaleEnable() {
        return wholesaleEnable;
    }

    public void setWholesaleEnable(boolean wholesaleEnable) {
        this.wholesaleEnable = wholesaleEnable;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through here, unlike
     * ReqOrderFee.setItems, which copies.
     */
    public void setType(List<String> type) {
        this.type = type;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLimitBuyNumber(int limitBuyNumber) {
        this.limitBuyNumber = limitBuyNumber;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public MallScope getMallScope() {
        return mallScope;
    }

    public PreSell getPresell() {
        return presell;
    }

    public Product.WholesalePricesData getWholesalePricesData() {
        return wholesalePricesData;
    }

    /**
     * Stores the reference as given, so the nested object is shared with the caller and may be
     * null.
     */
    public void setWholesalePricesData(Product.WholesalePricesData wholesalePricesData) {
        this.wholesalePricesData = wholesalePricesData;
    }

    /**
     * Worked out on each call rather than stored: after setPresell(p) with a non-null p it returns
     * true, and after setPresell(null) it returns false.
     */
    public boolean isPresell() {
        return presell != null;
    }

    public void setAdditionalFee(long additionalFee) {
        this.additionalFee = additionalFee;
    }

    public void setCanNotUseGiftCardSwitch(boolean canNotUseGiftCardSwitch) {
        this.canNotUseGiftCardSwitch = canNotUseGiftCardSwitch;
    }

    public void setHideBalancePay(boolean hideBalancePay) {
        this.hideBalancePay = hideBalancePay;
    }

    public void setIntegralExchangePermit(boolean integralExchangePermit) {
        this.integralExchangePermit = integralExchangePermit;
    }

    public void setIntegralExchangeScale(int integralExchangeScale) {
        this.integralExchangeScale = integralExchangeScale;
    }

    public void setIntegralShopAmount(int integralShopAmount) {
        this.integralShopAmount = integralShopAmount;
    }

    public void setIntegralShopFlag(boolean integralShopFlag) {
        this.integralShopFlag = integralShopFlag;
    }

    public void setIntegralShopPrice(long integralShopPrice) {
        this.integralShopPrice = integralShopPrice;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setMallScope(MallScope mallScope) {
        this.mallScope = mallScope;
    }

    public void setMallTitle(String mallTitle) {
        this.mallTitle = mallTitle;
    }

    public void setNeedPost(boolean needPost) {
        this.needPost = needPost;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setPresell(PreSell presell) {
        this.presell = presell;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProducttype2(int producttype2) {
        this.producttype2 = producttype2;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setSupportDelivery(boolean supportDelivery) {
        this.supportDelivery = supportDelivery;
    }

    public void setSupportPrepayCard(boolean supportPrepayCard) {
        this.supportPrepayCard = supportPrepayCard;
    }

    public void setSupportShopCommunityGroupSwitch(boolean supportShopCommunityGroupSwitch) {
        this.supportShopCommunityGroupSwitch = supportShopCommunityGroupSwitch;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
