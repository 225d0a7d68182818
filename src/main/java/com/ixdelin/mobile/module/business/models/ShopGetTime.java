/*
 * Turns a shop's pick-up settings into a day-and-slot choice for an order. The constructor copies
 * ShopGetTimeBase, and initTime then fills the day list. showShopGetTimeSelectDialog needs that
 * list first: with no days, the dialog lists nothing. A pick writes its day and slot into the
 * given ReqOrderFee and passes getString's text to the listener. The agreement getters fall back
 * to a string resource when no alias is set.
 */
package com.ixdelin.mobile.module.business.models;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.business.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import java.io.Serializable;
import java.util.List;

public class ShopGetTime implements Serializable {

    private String address;
    private String agreement;
    private String mallId;
    private ReqOrderFee time;
    private String agreementAlias;
    private int days;
    private List<String> times;
    private List<String> dayDataSource = new ArrayList<>();

    public ShopGetTime(ShopGetTimeBase base) {
        mallId = base.mallId;
        address = base.address;
        agreement = base.agreement;
        agreementAlias = base.agreementAlias;
        days = base.days;
        // A missing slot list becomes an empty one, so the dialog never meets null.
        times = base.times == null ? new ArrayList<String>() : base.times;
    }

    /** The pick-up days: today and the following ones, as many as the shop allows. */
    public void initTime(Context context) {
        // Cleared first, so calling initTime again rebuilds the list rather than appending to it.
        dayDataSource.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // A days value of 3 gives today, tomorrow and the day after; 0 or less gives no days.
        for (int i = 0; i < days; i++) {
            dayDataSource.add(format.format(calendar.getTime()));
            // Calendar carries month and year ends over, so the dates stay consecutive.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public List<String> getShopGetDayDataSource() {
        return dayDataSource;
    }

    /** The chosen day and slot as shown; nothing chosen shows as empty. */
    public String getString(String day, String time) {
        if (TextUtils.isEmpty(day)) {
            return "";
        }
        return TextUtils.isEmpty(time) ? day : day + " " + time;
    }

    /** Offers every day with every slot; the pick goes into the group's fee request. */
    public void showShopGetTimeSelectDialog(Context context, final ReqOrderFee reqOrderFee, final SelectShopGetTimeListener listener) {
        final List<String[]> choices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (String day : dayDataSource) {
            // With no slots, each day is offered once with an empty slot. For example, 2 days and
            // 3 slots give 6 items, while 2 days and no slots give 2.
            for (String slot : times.isEmpty() ? Collections.singletonList("") : times) {
                // choices runs parallel to labels, so the tapped index picks both the day and the
                // slot.
                choices.add(new String[]{day, slot});
                labels.add(getString(day, slot));
            }
        }
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    reqOrderFee.setDay(choices.get(which)[0]);
                    reqOrderFee.setTime(choices.get(which)[1]);
                    listener.select(getString(choices.get(which)[0], choices.get(which)[1]));
                })
                .show();
    }

    /** The agreement's name in title marks, for the agree line. */
    public String getAgreementAlias(Context context) {
        return "\u300a" + getAgreementAliasNoMark(context) + "\u300b";
    }

    public String getAgreementAliasNoMark(Context context) {
        // A null or empty alias falls back to the R.string.agreement text.
        return TextUtils.isEmpty(agreementAlias) ? context.getString(R.string.agreement) : agreementAlias;
    }

    public String getAddress() {
        return address;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getMallId() {
        return mallId;
    }

    public void setTime(ReqOrderFee time) {
        this.time = time;
    }

    /**
     * select does nothing by default; callers override it to receive the chosen text.
     */
    public static class SelectShopGetTimeListener implements Serializable {
        public void select(String text) {
        }
    }
}
