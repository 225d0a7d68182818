package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;
import java.util.ArrayList;

/** A business type of the merchant sign-up, with its subtypes; the range is "type-subtype". */
public class MerchantType implements Serializable {
    private String text;
    private ArrayList<MerchantType> children;

    public String getText() {
        return text;
    }

    public ArrayList<MerchantType> getChildren() {
        return children;
    }
}
