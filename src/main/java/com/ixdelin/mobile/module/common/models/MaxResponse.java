package com.ixdelin.mobile.module.common.models;

import java.util.List;

/**
 * A page of a list query: the records of this page and the count of all that match.
 */
public class MaxResponse<T> {
    private List<T> results;
    private int count;

    public List<T> getResults() {
        return results;
    }

    public int getCount() {
        return count;
    }
}
