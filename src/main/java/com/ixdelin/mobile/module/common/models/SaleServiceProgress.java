/*
 * Holds one service application's read-only state: ids and numbers, an integer progress value,
 * bill and parent bill numbers, a creation time as a long, an item id, and Item data both as a
 * single productInfo and as a list.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class SaleServiceProgress implements Serializable {
    private String id;
    private String applyNumber;
    private int applyProgress;
    private String billNum;
    private String parentBillNum;
    private long createdAt;
    private int itemId;
    /**
     * A single Item kept apart from the items list; this class does not link the two.
     */
    private Item productInfo;
    private List<Item> items;

    public String getId() {
        return id;
    }

    public String getApplyNumber() {
        return applyNumber;
    }

    public int getApplyProgress() {
        return applyProgress;
    }

    public String getBillNum() {
        return billNum;
    }

    public String getParentBillNum() {
        return parentBillNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getItemId() {
        return itemId;
    }

    public Item getProductInfo() {
        return productInfo;
    }

    public List<Item> getItems() {
        return items;
    }
}
