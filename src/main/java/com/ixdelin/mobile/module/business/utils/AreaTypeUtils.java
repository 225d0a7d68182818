package com.ixdelin.mobile.module.business.utils;

import app.product.adapter.AreaStyle;

import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.CommunityChooseArea;
import com.ixdelin.mobile.module.business.models.LabelArea;
import com.ixdelin.mobile.module.business.models.PanicPeriodArea;

/**
 * The home adapter's view type of an area: the community card, the brand labels, the flash-sale
 * periods (13) and flash-sale products (12), else the style of its key.
 */
public class AreaTypeUtils {
    public static int getAreaType(Area area) {
        if (area instanceof CommunityChooseArea) {
            return 106;
        }
        if (area instanceof LabelArea) {
            return 11;
        }
        if (area instanceof PanicPeriodArea || area.getPanicPeriodList() != null) {
            return 13;
        }
        if (AreaStyle.specialAreaKind(area.getRecommendArea() == null ? "" : area.getRecommendArea()) == 101) {
            return 12;
        }
        return AreaStyle.areaStyle(area);
    }
}
