package com.ixdelin.mobile.module.business.utils;

import app.product.adapter.AreaStyle;

import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.CommunityChooseArea;

/** The home adapter's view type of an area: the community card, else the style of its key. */
public class AreaTypeUtils {
    public static int getAreaType(Area area) {
        if (area instanceof CommunityChooseArea) {
            return 106;
        }
        return AreaStyle.areaStyle(area);
    }
}
