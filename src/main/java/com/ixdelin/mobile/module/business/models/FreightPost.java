package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

/** The body of a freight quote: the products (id and count) sent to a zone by an express mode. */
public class FreightPost implements Serializable {

    private int express;
    private int zoneCode;
    private List<Item> items;

    public void setExpress(int express) {
        this.express = express;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item implements Serializable {
        private int count;
        private String productId;

        public void setCount(int count) {
            this.count = count;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
