/*
 * Holds one dimension id and seven drawable ids under this one class name, so each must be
 * resolved through the Resources getter that matches its R type.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DimenResources; each equals the app's R field.
 */
public final class DimenResources {
    /**
     * This one reads R.dimen, not R.drawable, so resolve it as a dimension and never pass it as a
     * drawable.
     */
    public static final int ic_voucher_share = R.dimen.ic_voucher_share;
    public static final int ic_voucher_status_1 = R.drawable.ic_voucher_status_1;
    public static final int ic_voucher_status_3 = R.drawable.ic_voucher_status_3;
    public static final int ic_voucher_status_30 = R.drawable.ic_voucher_status_30;
    public static final int ic_voucher_status_4 = R.drawable.ic_voucher_status_4;
    /**
     * These field names are camelCase while their R names are snake_case, so search by the R name
     * when editing the drawable.
     */
    public static final int reportIconPlaceholder = R.drawable.report_icon_placeholder;
    public static final int serviceIconPlaceholder = R.drawable.service_icon_placeholder;
    public static final int userIconPlaceholder = R.drawable.user_icon_placeholder;
}
