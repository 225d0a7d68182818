/*
 * Holds one part of an order with its item list, express company code, express number and id;
 * every field has a getter only, and the item list is returned as stored rather than copied.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Item;
import java.io.Serializable;
import java.util.List;

public class OrderSplit implements Serializable {

    private List<Item> items;
    private String expressCompanyCode;
    private String expressNum;
    private String id;

    public String getExpressCompanyCode() {
        return expressCompanyCode;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public String getId() {
        return id;
    }

    public List<Item> getItems() {
        return items;
    }
}
