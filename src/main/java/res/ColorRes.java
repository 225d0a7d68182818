/*
 * Gathers fourteen colour resource ids under one class, so callers use res.ColorRes instead of R
 * directly. Each constant is an id, not an ARGB value, so it must be resolved through the
 * resources (for example ContextCompat.getColor) before drawing.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorRes; each equals the app's R field.
 */
public final class ColorRes {
    public static final int a = R.color.a;
    public static final int amountMinus = R.color.amountMinus;
    public static final int amountPlus = R.color.amountPlus;
    public static final int c = R.color.c;
    public static final int f = R.color.f;
    /**
     * These are three separate ids, so renaming any of them in the colour resources breaks the
     * build here rather than at runtime.
     */
    public static final int refresh_end = R.color.refresh_end;
    public static final int refresh_middle = R.color.refresh_middle;
    public static final int refresh_start = R.color.refresh_start;
    public static final int storey_nickname = R.color.storey_nickname;
    public static final int storey_time = R.color.storey_time;
    public static final int vendor_highlight = R.color.vendor_highlight;
    public static final int voucher_bg_active = R.color.voucher_bg_active;
    public static final int voucher_bg_active_shop = R.color.voucher_bg_active_shop;
    public static final int voucher_bg_inactive = R.color.voucher_bg_inactive;
}
