package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class ProductChapters implements Serializable {

    private String chapterAlias;
    private String chapterTitleAlias;
    private int count;
    private List<Chapter> results;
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

    public List<Chapter> getResults() {
        return results;
    }

    public boolean isHaveBuy() {
        return haveBuy;
    }
}
