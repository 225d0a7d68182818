/*
 * Holds a single long income value that its methods can read but not set.
 */
package com.ixdelin.mobile.module.business.models;

public class RegionOrder {
    private long income;

    public long getIncome() {
        return income;
    }
}
