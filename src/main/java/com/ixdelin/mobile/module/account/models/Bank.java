package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** A bank a card can be added for. */
public class Bank implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
