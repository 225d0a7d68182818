package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Product;

/** A knowledge product the member has bought (one row of {@code myBoughts}). */
public class MyBought {
    private Product product;

    public Product getProduct() {
        return product;
    }
}
