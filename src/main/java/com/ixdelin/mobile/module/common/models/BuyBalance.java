/*
 * It holds a balance and a price as long integers, readable only through getters.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class BuyBalance implements Serializable {
    private long balance;
    private long price;

    public long getBalance() {
        return balance;
    }

    public long getPrice() {
        return price;
    }
}
