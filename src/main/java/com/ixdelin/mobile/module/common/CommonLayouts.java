package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonLayouts; each equals the app's R field.
 */
public final class CommonLayouts {
    public static final int areaListItem = R.layout.area_list_item;
    public static final int fragment_shopping_card_list = R.layout.fragment_shopping_card_list;
}
