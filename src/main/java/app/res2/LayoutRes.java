package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutRes; each equals the app's R field.
 */
public final class LayoutRes {
    public static final int fragmentProductList = R.layout.fragment_product_list_layout_res;
}
