/*
 * Pairs a count with a list of CashierCreateInfo results; the count is stored separately and is
 * not taken from the list's size.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.List;

public class CashierListInfo implements Serializable {
    private int count;
    private List<CashierCreateInfo> results;

    public int getCount() {
        return count;
    }

    public List<CashierCreateInfo> getResults() {
        return results;
    }
}
