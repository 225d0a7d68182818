/*
 * Holds R.integer ids for flags and options such as payment, purchase, evaluation, head type and
 * buyer remarks. Each field is an id, not the configured number; the value has to be read through
 * Resources.getInteger, so comparing a field directly to 0 or 1 tests the id instead.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IntegerRes; each equals the app's R field.
 */
public final class IntegerRes {
    public static final int defaultHeadType = R.integer.defaultHeadType;
    public static final int enable_banlance_pay = R.integer.enable_banlance_pay;
    public static final int enable_integral_pay = R.integer.enable_integral_pay;
    public static final int evaluateEnabled = R.integer.evaluateEnabled;
    public static final int purchase_enabled = R.integer.purchase_enabled;
    public static final int secondary_purchase_enabled = R.integer.secondary_purchase_enabled;
    public static final int showBuyerRemarks = R.integer.showBuyerRemarks;
}
