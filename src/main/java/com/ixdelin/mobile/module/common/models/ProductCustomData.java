/*
 * Pairs a product id, held here as a long unlike Product's String id, with the list of custom
 * attribute definitions for it.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class ProductCustomData implements Serializable {
    private long productId;
    private List<ProductCustomAttr> customs;

    public long getProductId() {
        return productId;
    }

    public List<ProductCustomAttr> getCustoms() {
        return customs;
    }
}
