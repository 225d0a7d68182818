package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ResourceLayouts; each equals the app's R field.
 */
public final class ResourceLayouts {
    public static final int fragment_shopping_card = R.layout.fragment_shopping_card;
}
