package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A bank card the member has added for withdrawals: bank, card number and owner name.
 */
public class BankCardInfo implements Serializable {
    private String bankName;
    private String bankcard;
    private String name;

    public String getBankName() {
        return bankName;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getName() {
        return name;
    }
}
