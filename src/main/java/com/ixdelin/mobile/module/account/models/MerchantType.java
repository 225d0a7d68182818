package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;
import java.util.ArrayList;

/** A business type of the merchant sign-up, with its subtypes; the range is "type-subtype". */
public class MerchantType implements Serializable {
    private String text;
    private ArrayList<MerchantType> children;

    /** A type from a mall category: its name, and its subcategories as the subtypes. */
    public MerchantType(MallCategory category) {
        text = category.getName();
        children = new ArrayList<>();
        if (category.getChildren() != null) {
            for (MallCategory child : category.getChildren()) {
                children.add(new MerchantType(child));
            }
        }
    }

    public String getText() {
        return text;
    }

    public ArrayList<MerchantType> getChildren() {
        return children;
    }
}
