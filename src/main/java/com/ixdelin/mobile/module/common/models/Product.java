/*
 * Holds one product's data: texts and images, prices as long values, panic-buy and group-buy
 * counts and time bounds, stock and purchase limits, tags and specs, member levels, pre-sale and
 * wholesale terms, mall and integral-shop settings, and freight and custom fields. Every field
 * except levels has a plain getter. Only panic status, server time, head index and panic type have
 * setters, so those four are the only values callers can change. hasLevels and contain are the
 * only readers of levels. Nested types hold categories, videos, wholesale tiers and group members.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Product implements Serializable {
    private String id;
    private String title;
    private String intro;
    private String description;
    private String detail;
    private String coverIcon;
    private List<String> icons;
    private String widePic;
    private List<ProductVideo> videos;
    private int type;
    private int productType;
    /**
     * Money amounts here are long values, while memberPriceMap holds Float values and
     * distributionBenefits and savedMoney are doubles, so mixing them needs an explicit
     * conversion.
     */
    private long price;
    private long originalPrice;
    private long groupPrice;
    private long panicPrice;
    /**
     * The total panic quantity and the count already taken are two separate counters; nothing in
     * this class derives the remainder from them.
     */
    private int panicCount;
    private int alreadyPanicCount;
    private int panicStatus;
    /**
     * Panic and group windows are plain long bounds; no method in this class compares them with
     * serverTime.
     */
    private long panicBegin;
    private long panicEnd;
    private boolean panicSwitch;
    private long groupBegin;
    private long groupEnd;
    private List<GroupMem> groupMems;
    /**
     * The only time value with a setter, so it can be replaced on an existing instance while the
     * begin and end values stay as they are.
     */
    private long serverTime;
    private int stock;
    private int stockControl;
    private int saleCount;
    private int baseSaleCount;
    private int commentNum;
    private float goodScale;
    private String unit;
    private int weighBase;
    private boolean weighSwitch;
    /**
     * Purchase limits are four independent numbers (limitBuyNumber, singleUserLimitCount,
     * minBuyNumber, addNumber) plus the limitBuy flag; this class applies none of them to a
     * quantity.
     */
    private int limitBuyNumber;
    private int singleUserLimitCount;
    private boolean limitBuy;
    private int minBuyNumber;
    private int addNumber;
    private int postType;
    private boolean needPost;
    private int promotionType;
    private int marketingType;
    private int subscript;
    /**
     * tag holds plain strings while tagList holds ProductTag objects with ids and groups; both are
     * kept side by side.
     */
    private List<String> tag;
    private List<ProductTag> tagList;
    private String attrText;
    private String customAttrKey;
    private List<CustomAttr> customAttr;
    /**
     * Because ProductAttrs.equals compares only the attrs list, ArrayList.indexOf or contains on
     * this list finds a spec by its attribute values alone: a probe with attrs [Red, L] matches
     * the stored entry with attrs [Red, L] whatever its ids, price or stock.
     */
    private ArrayList<ProductAttrs> customAttrs;
    private boolean multiSpec;
    /**
     * Keys are strings and values are Float; Map.get on a missing key returns null, which throws
     * if unboxed to a float.
     */
    private Map<String, Float> memberPriceMap;
    /**
     * Has no getter; hasLevels and contain are its only readers, and neither changes it.
     */
    private List<Level> levels;
    private String levelsText;
    private boolean levelSwitch;
    private boolean valid;
    /**
     * Uses the nested Product.Category with an int id, not NewBanner.Category.
     */
    private List<Category> categories;
    private MallScope mall;
    private String mallObjectId;
    /**
     * Pre-sale terms live in a separate PreSell object rather than in flat fields of the product.
     */
    private PreSell presell;
    private WholesalePricesData wholesalePricesData;
    private double distributionBenefits;
    private double savedMoney;
    private long additionalFee;
    /**
     * Both a freightId string and a Freight object are kept; this class does not keep them in
     * step.
     */
    private String freightId;
    private String serialNumber;
    private String storageId;
    /**
     * Has a setter below, so unlike most fields it can change on an existing instance.
     */
    private int headIndex;
    private boolean integralShopFlag;
    private int integralShopAmount;
    private long integralShopPrice;
    private int integralExchangeScale;
    private boolean integralExchangePermit;
    private boolean canNotUseGiftCardSwitch;
    private boolean hideBalancePay;
    private boolean supportDelivery;
    private boolean supportPrepayCard;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public List<String> getIcons() {
        return icons;
    }

    public String getWidePic() {
        return widePic;
    }

    public List<ProductVideo> getVideos() {
        return videos;
    }

    public int getType() {
        return type;
    }

    public int getProductType() {
        return productType;
    }

    public long getPrice() {
        return price;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public long getGroupPrice() {
        return groupPrice;
    }

    public long getPanicPrice() {
        return panicPrice;
    }

    public int getPanicCount() {
        return panicCount;
    }

    public int getAlreadyPanicCount() {
        return alreadyPanicCount;
    }

    public int getPanicStatus() {
        return panicStatus;
    }

    public void setPanicStatus(int panicStatus) {
        this.panicStatus = panicStatus;
    }

    public long getPanicBegin() {
        return panicBegin;
    }

    public long getPanicEnd() {
        return panicEnd;
    }

    public boolean isPanicSwitch() {
        return panicSwitch;
    }

    public long getGroupBegin() {
        return groupBegin;
    }

    public long getGroupEnd() {
        return groupEnd;
    }

    public List<GroupMem> getGroupMems() {
        return groupMems;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getStock() {
        return stock;
    }

    public int getStockControl() {
        return stockControl;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public int getBaseSaleCount() {
        return baseSaleCount;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public float getGoodScale() {
        return goodScale;
    }

    public String getUnit() {
        return unit;
    }

    public int getWeighBase() {
        return weighBase;
    }

    public boolean isWeighSwitch() {
        return weighSwitch;
    }

    public int getLimitBuyNumber() {
        return limitBuyNumber;
    }

    public int getSingleUserLimitCount() {
        return singleUserLimitCount;
    }

    public boolean isLimitBuy() {
        return limitBuy;
    }

    public int getMinBuyNumber() {
        return minBuyNumber;
    }

    public int getAddNumber() {
        return addNumber;
    }

    public int getPostType() {
        return postType;
    }

    public boolean isNeedPost() {
        return needPost;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public int getMarketingType() {
        return marketingType;
    }

    public int getSubscript() {
        return subscript;
    }

    public List<String> getTag() {
        return tag;
    }

    public List<ProductTag> getTagList() {
        return tagList;
    }

    public String getAttrText() {
        return attrText;
    }

    public String getCustomAttrKey() {
        return customAttrKey;
    }

    public List<CustomAttr> getCustomAttr() {
        return customAttr;
    }

    public ArrayList<ProductAttrs> getCustomAttrs() {
        return customAttrs;
    }

    public boolean isMultiSpec() {
        return multiSpec;
    }

    public Map<String, Float> getMemberPriceMap() {
        return memberPriceMap;
    }

    public String getLevelsText() {
        return levelsText;
    }

    public boolean isLevelSwitch() {
        return levelSwitch;
    }

    public boolean isValid() {
        return valid;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public MallScope getMall() {
        return mall;
    }

    public String getMallObjectId() {
        return mallObjectId;
    }

    public PreSell getPresell() {
        return presell;
    }

    public WholesalePricesData getWholesalePricesData() {
        return wholesalePricesData;
    }

    public double getDistributionBenefits() {
        return distributionBenefits;
    }

    public double getSavedMoney() {
        return savedMoney;
    }

    public long getAdditionalFee() {
        return additionalFee;
    }

    public String getFreightId() {
        return freightId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStorageId() {
        return storageId;
    }

    public int getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(int headIndex) {
        this.headIndex = headIndex;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public long getIntegralShopPrice() {
        return integralShopPrice;
    }

    public int getIntegralExchangeScale() {
        return integralExchangeScale;
    }

    public boolean isIntegralExchangePermit() {
        return integralExchangePermit;
    }

    public boolean isCanNotUseGiftCardSwitch() {
        return canNotUseGiftCardSwitch;
    }

    public boolean isHideBalancePay() {
        return hideBalancePay;
    }

    public boolean isSupportDelivery() {
        return supportDelivery;
    }

    public boolean isSupportPrepayCard() {
        return supportPrepayCard;
    }

    /**
     * Returns false for both a null and an empty list, so one call covers both cases before
     * deciding whether levels apply.
     */
    public boolean hasLevels() {
        return levels != null && !levels.isEmpty();
    }

    /** Whether the product is open to the level: a level of it has the same id. */
    public boolean contain(Level level) {
        // A null levels list skips the loop and gives false. The search stops at the first id
        // match: with levels holding ids 2 and 5, a level with id 5 returns true on the second
        // pass, while id 7 falls through to false. A null argument throws NullPointerException at
        // level.getId() once the list has an element.
        if (levels != null) {
            for (Level l : levels) {
                if (l.getId() == level.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    // the product page's panic sign-up, freight, service, custom-field and group-rule data
    private int panicType;
    private long panicSignUpBegin;
    private long panicSignUpEnd;
    private int panicSignUpNumber;
    private int panicSignUpMinimum;
    private Freight freight;
    private String customService;
    private boolean hideOriginPrice;
    private int maxConsumeNum;
    private String mallTags;
    /**
     * Kept as a long here, while PreSell holds its planned delivery time as a string.
     */
    private long expectedDeliveryTime;
    /**
     * Values are typed Object, so readers must check or cast each value's type.
     */
    private Map<String, Object> customFields;
    private String consumeName;
    private boolean hideSerial;
    private GroupRule groupRules;

    public int getPanicType() {
        return panicType;
    }

    public long getPanicSignUpBegin() {
        return panicSignUpBegin;
    }

    public long getPanicSignUpEnd() {
        return panicSignUpEnd;
    }

    public int getPanicSignUpNumber() {
        return panicSignUpNumber;
    }

    public int getPanicSignUpMinimum() {
        return panicSignUpMinimum;
    }

    public Freight getFreight() {
        return freight;
    }

    public String getCustomService() {
        return customService;
    }

    public boolean isHideOriginPrice() {
        return hideOriginPrice;
    }

    public int getMaxConsumeNum() {
        return maxConsumeNum;
    }

    public String getMallTags() {
        return mallTags;
    }

    public long getExpectedDeliveryTime() {
        return expectedDeliveryTime;
    }

    public Map<String, Object> getCustomFields() {
        return customFields;
    }

    public String getConsumeName() {
        return consumeName;
    }

    public boolean isHideSerial() {
        return hideSerial;
    }

    public GroupRule getGroupRules() {
        return groupRules;
    }

    public void setPanicType(int panicType) {
        this.panicType = panicType;
    }

    /**
     * A category reference with an int id and a name, both read-only.
     */
    public static class Category implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A video source URL paired with the URL of its cover image.
     */
    public static class ProductVideo implements Serializable {
        private String sourceUrl;
        private String coverUrl;

        public String getSourceUrl() {
            return sourceUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }

    /**
     * One wholesale tier: a count range from startWholesaleCount to endWholesaleCount and the long
     * price for that range; this class does no range checks.
     */
    public static class WholesalePrices implements Serializable {
        private int startWholesaleCount;
        private int endWholesaleCount;
        private long wholesalePrice;

        public int getStartWholesaleCount() {
            return startWholesaleCount;
        }

        public int getEndWholesaleCount() {
            return endWholesaleCount;
        }

        public long getWholesalePrice() {
            return wholesalePrice;
        }
    }

    /**
     * Holds the lowest and highest wholesale prices and a map from string keys to tier lists, so
     * each key can carry its own tiers; min and max are stored values, not computed from the map
     * here.
     */
    public static class WholesalePricesData implements Serializable {
        private long minPrice;
        private long maxPrice;
        private Map<String, List<WholesalePrices>> wholesalePrices;

        public long getMinPrice() {
            return minPrice;
        }

        public long getMaxPrice() {
            return maxPrice;
        }

        public Map<String, List<WholesalePrices>> getWholesalePrices() {
            return wholesalePrices;
        }
    }

    /**
     * A group member, holding only an icon string.
     */
    public static class GroupMem implements Serializable {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
