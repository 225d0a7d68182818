package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A prepaid card product.
 */
public class PrePayCardInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
