/*
 * Holds eighteen R.id view ids for voucher, time-slot, duration, indicator and category views and
 * three choice buttons, each under its exact R name.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ViewIds; each equals the app's R field.
 */
public final class ViewIds {
    public static final int categoryName = R.id.categoryName;
    /**
     * Unlike the camelCase ids around them, choose_from_album, restore_default and take_photo are
     * snake_case in R as well, and each field keeps its R name exactly.
     */
    public static final int choose_from_album = R.id.choose_from_album;
    public static final int durationStatus = R.id.durationStatus;
    public static final int durationTime = R.id.durationTime;
    public static final int indicatorCheck = R.id.indicatorCheck;
    public static final int indicatorName = R.id.indicatorName;
    public static final int restore_default = R.id.restore_default;
    public static final int take_photo = R.id.take_photo;
    public static final int timeSlotPrice = R.id.timeSlotPrice;
    public static final int timeSlotTitle = R.id.timeSlotTitle;
    /**
     * res.Ids also holds R.id values, and an id placed in the wrong class still compiles, since
     * both hold plain ints.
     */
    public static final int voucherAction = R.id.voucherAction;
    public static final int voucherContainer = R.id.voucherContainer;
    public static final int voucherEffective = R.id.voucherEffective;
    public static final int voucherFaceValue = R.id.voucherFaceValue;
    public static final int voucherName = R.id.voucherName;
    public static final int voucherTag = R.id.voucherTag;
    public static final int voucherThreshold = R.id.voucherThreshold;
    public static final int voucherUseType = R.id.voucherUseType;
}
