package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StringIds; each equals the app's R field.
 */
public final class StringIds {
    public static final int additionalFeeTitle = R.string.additionalFeeTitle;
    public static final int limitBuyFormat = R.string.limitBuyFormat;
    public static final int maxCountExceeded = R.string.maxCountExceeded;
    public static final int minBuyFormat = R.string.minBuyFormat;
    public static final int priceFormat = R.string.priceFormat;
    public static final int stockNotEnough = R.string.stockNotEnough;
}
