/*
 * Read-only order as listed on the after-sale screen: ids, bill number, a points-shop flag,
 * integer codes for the pay method, order status and after-sale status, a creation time and the
 * order's items. There is no setter or constructor, so only deserialization fills it, and this
 * class defines none of the status codes.
 */
package com.ixdelin.mobile.module.account.models;

import com.ixdelin.mobile.module.common.models.Item;
import java.util.List;
import java.io.Serializable;

/**
 * An order listed on the after-sale screen, with its items.
 */
public class Order implements Serializable {
    /**
     * The id is a String here, while SaleService.orderId is an int, so building an after-sale
     * request from an order needs a conversion.
     */
    private String id;
    private String mallId;
    private String billNum;
    private boolean integralShopFlag;
    private int payMethod;
    private int orderStatus;
    private int afterSaleStatus;
    private long createdAt;
    private List<Item> items;

    public String getId() {
        return id;
    }

    public String getMallId() {
        return mallId;
    }

    public String getBillNum() {
        return billNum;
    }

    public boolean isIntegralShopFlag() {
        return integralShopFlag;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public List<Item> getItems() {
        return items;
    }
}
