/*
 * A serializable holder pairing a list of CmsType entries with an integer count. The count need
 * not equal results.size().
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;
import java.util.List;

public class CmsTypeList implements Serializable {
    private List<CmsType> results;
    private int count;

    public List<CmsType> getResults() {
        return results;
    }

    public int getCount() {
        return count;
    }
}
