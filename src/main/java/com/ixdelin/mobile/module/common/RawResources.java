package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through RawResources; each equals the app's R field.
 */
public final class RawResources {
    public static final int memberMenu = R.raw.member_menu;
}
