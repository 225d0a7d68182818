package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A prepaid card product: a charge of price fen.
 */
public class PrePayCardInfo implements Serializable {
    private String id;
    private String name;
    private long price;

    public String getId() {
        return id;
    }

    public long getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }
}
