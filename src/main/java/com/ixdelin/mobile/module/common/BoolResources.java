/*
 * Thirteen R.bool ids held as plain int constants, not the boolean values themselves. A caller
 * still resolves each id, for example with Resources.getBoolean, to learn whether a flag is on.
 * Each value is a resource id.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through BoolResources; each equals the app's R field.
 */
public final class BoolResources {
    public static final int backgroundPlayEnabled = R.bool.backgroundPlayEnabled;
    public static final int communityLeaderEnabled = R.bool.communityLeaderEnabled;
    public static final int featureEnabled = R.bool.featureEnabled;
    public static final int homeDisplayEnabled = R.bool.homeDisplayEnabled;
    /**
     * Field names copy the resource names as they stand, mixing snake_case and camelCase. Renaming
     * a resource means renaming its field here too.
     */
    public static final int home_tab_need_login = R.bool.home_tab_need_login;
    public static final int lightStatusBar = R.bool.lightStatusBar;
    public static final int one_key_login_enabled = R.bool.one_key_login_enabled;
    public static final int product_detail_knowledge = R.bool.product_detail_knowledge;
    public static final int stopPlayerOnBackground = R.bool.stopPlayerOnBackground;
    public static final int switch_login_enabled = R.bool.switch_login_enabled;
    public static final int switch_login_full = R.bool.switch_login_full;
    public static final int visitorNeedLogin = R.bool.visitorNeedLogin;
    public static final int visitor_login_enabled = R.bool.visitor_login_enabled;
}
