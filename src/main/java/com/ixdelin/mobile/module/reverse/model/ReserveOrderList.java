package com.ixdelin.mobile.module.reverse.model;

import java.util.List;

/** One page of bookings with the total count. */
public class ReserveOrderList {
    private int count;
    private List<ReserveOrder> results;

    public int getCount() {
        return count;
    }

    public List<ReserveOrder> getResults() {
        return results;
    }
}
