/*
 * A named category of the delivery menu with its products, both private and read only through
 * getters; nothing in the class sets them.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Product;
import java.io.Serializable;
import java.util.List;

public class WaimaiProductCategory implements Serializable {

    private List<Product> products;

    private String name;

    public String getName() {
        return name;
    }

    public List<Product> getProducts() {
        return products;
    }
}
