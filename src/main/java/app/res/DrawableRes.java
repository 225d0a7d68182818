/*
 * Names the drawable resource ids for level-buy buttons, category states, tags and voucher tags.
 * Some field names differ from their resources: tagBackground reads tag_background_drawable_res,
 * for example, and categoryNormal reads category_normal.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes; each equals the app's R field.
 */
public final class DrawableRes {
    public static final int bg_level_buy = R.drawable.bg_level_buy;
    public static final int bg_level_buy_disabled = R.drawable.bg_level_buy_disabled;
    public static final int categoryNormal = R.drawable.category_normal;
    public static final int categorySelected = R.drawable.category_selected;
    public static final int tagBackground = R.drawable.tag_background_drawable_res;
    public static final int voucherTagDefault = R.drawable.voucher_tag_default;
    public static final int voucherTagReceived = R.drawable.voucher_tag_received;
}
