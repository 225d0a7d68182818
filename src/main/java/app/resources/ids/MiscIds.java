/*
 * Integer constants used as Android resource ids: two fixed literal values and two boolean
 * resource ids from the generated R class.
 */
package app.resources.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * 资源ID常量
 */
public final class MiscIds {

    public static final int RES_7F05002E = 2131034158;

    public static final int RES_7F050034 = 2131034164;

    // resource fields named by the code
    public static final int hideShopSales = R.bool.hideShopSales;
    public static final int newVideoPage = R.bool.newVideoPage;
}
