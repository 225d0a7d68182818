/*
 * Holds a list of products with a long start and a long end; nothing here checks that start comes
 * before end or tests a time against them.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Product;
import java.io.Serializable;
import java.util.List;

public class PanicPeriod implements Serializable {

    private List<Product> products;

    private long end;
    private long start;

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public List<Product> getProducts() {
        return products;
    }
}
