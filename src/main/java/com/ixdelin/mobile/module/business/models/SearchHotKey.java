package com.ixdelin.mobile.module.business.models;

import java.util.List;

/** The mall's hot search keywords (productsHotTag). */
public class SearchHotKey {
    private List<String> hotTags;

    public List<String> getHotTags() {
        return hotTags;
    }
}
