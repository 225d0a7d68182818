package com.ixdelin.mobile.module.business.utils;

import app.product.adapter.AreaStyle;

import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.CommunityChooseArea;
import com.ixdelin.mobile.module.business.models.LabelArea;

/** The home adapter's view type of an area: the community card, the brand labels, else the style of its key. */
public class AreaTypeUtils {
    public static int getAreaType(Area area) {
        if (area instanceof CommunityChooseArea) {
            return 106;
        }
        if (area instanceof LabelArea) {
            return 11;
        }
        return AreaStyle.areaStyle(area);
    }
}
