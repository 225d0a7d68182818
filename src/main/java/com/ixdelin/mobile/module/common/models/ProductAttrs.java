package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductAttrs implements Serializable {
    private ArrayList<String> ids;
    private ArrayList<String> attrs;
    private String image;
    private long price;
    private int stock;
    private long panicPrice;
    private int panicCount;
    private long presellPrice;
    private int integralShopAmount;
    private long integralShopPrice;

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public ArrayList<String> getAttrs() {
        return attrs;
    }

    public void setAttrs(ArrayList<String> attrs) {
        this.attrs = attrs;
    }

    public String getImage() {
        return image;
    }

    public long getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public long getPanicPrice() {
        return panicPrice;
    }

    public int getPanicCount() {
        return panicCount;
    }

    public long getPresellPrice() {
        return presellPrice;
    }

    public int getIntegralShopAmount() {
        return integralShopAmount;
    }

    public long getIntegralShopPrice() {
        return integralShopPrice;
    }
}
