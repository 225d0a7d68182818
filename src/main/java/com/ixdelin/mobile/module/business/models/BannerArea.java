/*
 * An Area block that adds a list of NewBanner entries, readable through getBanners and with no
 * setter.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.NewBanner;
import java.io.Serializable;
import java.util.List;

public class BannerArea extends Area {

    private List<NewBanner> banners;


    public List<NewBanner> getBanners() {
        return banners;
    }
}
