/*
 * A named set of products with its own id, price and original price. expanded is the only field
 * with a setter, so it is the one value the code can change on a loaded package.
 */
package com.ixdelin.mobile.module.product.models;

import com.ixdelin.mobile.module.common.models.Product;
import java.io.Serializable;
import java.util.List;

public class PackageProducts implements Serializable {

    private List<Product> products;

    private String name;
    private String objectId;
    private long originalPrice;
    private long price;
    private boolean expanded;

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public long getPrice() {
        return price;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<Product> getProducts() {
        return products;
    }
}
