/*
 * Holds a list of Chapter results with an int count, two alias strings and a haveBuy flag read by
 * isHaveBuy; count is stored on its own and not taken from results.size(), so the two can differ.
 */
package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;

import java.io.Serializable;
import java.util.List;

public class ProductChapters implements Serializable {

    private String chapterAlias;
    private String chapterTitleAlias;
    private int count;
    private ArrayList<Chapter> results;
    private boolean haveBuy;

    public String getChapterAlias() {
        return chapterAlias;
    }

    public String getChapterTitleAlias() {
        return chapterTitleAlias;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Chapter> getResults() {
        return results;
    }

    public boolean isHaveBuy() {
        return haveBuy;
    }
}
