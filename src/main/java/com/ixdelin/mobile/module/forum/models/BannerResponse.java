package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The forum's banner list as the server answers it.
 */
public class BannerResponse implements Serializable {
    private List<Banner> results;

    /** The banners in server order; empty when there are none. */
    public ArrayList<Banner> convertToBannerList() {
        return results == null ? new ArrayList<>() : new ArrayList<>(results);
    }
}
