package ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutRes; each equals the app's R field.
 */
public final class LayoutRes {
    public static final int item_order = R.layout.item_order;
    public static final int item_order_product = R.layout.item_order_product;
    public static final int item_presell_order_header = R.layout.item_presell_order_header;
}
