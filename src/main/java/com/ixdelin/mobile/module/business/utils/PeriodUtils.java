package com.ixdelin.mobile.module.business.utils;

import android.content.Context;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.PanicPeriod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ids.StringRes;
import res.R;

/** Texts of the flash-sale periods shown as tabs above a panic-buy area. */
public class PeriodUtils {

    /**
     * The period's start time (HH:mm) over its state at this moment: not started, in progress
     * (start inclusive, end exclusive) or ended, as the area's single-period status text shows it.
     */
    public static String getPeriodTitle(Context context, PanicPeriod period) {
        long now = System.currentTimeMillis();
        int state;
        if (now < period.getStart()) {
            state = StringRes.panic_not_started;
        } else if (now < period.getEnd()) {
            state = StringRes.panic_in_progress;
        } else {
            state = StringRes.panic_ended;
        }
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(period.getStart()));
        return time + "\n" + context.getString(state);
    }

    /** The empty-cart hint of the cart pages. */
    public static void setupText(TextView textView) {
        textView.setText(R.string.cart_empty_hint);
    }
}
