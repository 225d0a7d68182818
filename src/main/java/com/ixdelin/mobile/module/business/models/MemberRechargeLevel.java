/*
 * Describes one recharge tier a mall offers: its prices, the free amount, a time window, a limit
 * count, a sort order, enable and delete flags, and an isSelect flag. Every field has an unchecked
 * getter and setter, and the class is not Serializable.
 */
package com.ixdelin.mobile.module.business.models;

public class MemberRechargeLevel {

    /**
     * All amounts here are longs, while MallRecharge holds same-named amounts as doubles. Copying
     * from a MallRecharge into this class needs an explicit cast, which drops any fraction; for
     * example, 12.5 becomes 12.
     */
    private long actualPrice;
    /**
     * beginTime and endTime are stored as given; nothing checks that beginTime is not after
     * endTime, or that limitCount is positive.
     */
    private long beginTime;
    private long createdAt;
    private boolean enable;
    private long endTime;
    private long freePrice;
    private long id;
    /**
     * The field isDeleted yields the accessors isIsDeleted and setIsDeleted, so code looking for
     * isDeleted() will not find it.
     */
    private boolean isDeleted;
    private long limitCount;
    private String mallId;
    private String name;
    private long rechargePrice;
    private String remark;
    private long sort;
    private long updatedAt;
    /**
     * isSelect starts false and changes only through setSelect. Its setter drops the is prefix, as
     * setSelect(boolean), while its getter keeps it, as isSelect().
     */
    private boolean isSelect;

    public long getActualPrice() {
        return actualPrice;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFreePrice() {
        return freePrice;
    }

    public long getId() {
        return id;
    }

    public long getLimitCount() {
        return limitCount;
    }

    public String getMallId() {
        return mallId;
    }

    public String getName() {
        return name;
    }

    public long getRechargePrice() {
        return rechargePrice;
    }

    public String getRemark() {
        return remark;
    }

    public long getSort() {
        return sort;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isIsDeleted() {
        return isDeleted;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setActualPrice(long actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFreePrice(long freePrice) {
        this.freePrice = freePrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLimitCount(long limitCount) {
        this.limitCount = limitCount;
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRechargePrice(long rechargePrice) {
        this.rechargePrice = rechargePrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
