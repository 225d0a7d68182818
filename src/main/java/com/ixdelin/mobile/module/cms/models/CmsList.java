/*
 * A serializable holder pairing a list of Cms entries with an integer count. Count is a separate
 * field, so nothing here ties it to results.size().
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;
import java.util.List;

public class CmsList implements Serializable {
    private List<Cms> results;
    private int count;

    public List<Cms> getResults() {
        return results;
    }

    public int getCount() {
        return count;
    }
}
