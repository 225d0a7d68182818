/*
 * Extends Area with a read-only product list and background string, plus a public managementId
 * field that callers can read and write directly.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Product;
import java.io.Serializable;
import java.util.List;

public class ProductArea extends Area {

    private List<Product> products;

    public String managementId;
    private String background;

    public String getBackground() {
        return background;
    }

    public List<Product> getProducts() {
        return products;
    }
}
