package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** The member's prepaid card: its id and balance in fen. */
public class PrePayBalance implements Serializable {
    private String id;
    private long balance;

    public String getId() {
        return id;
    }

    public long getBalance() {
        return balance;
    }
}
