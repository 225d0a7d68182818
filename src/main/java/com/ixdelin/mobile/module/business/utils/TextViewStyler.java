package com.ixdelin.mobile.module.business.utils;

import android.widget.TextView;

/** Gives a text view a text colour and a background, both as resources (the shop page's search box). */
public class TextViewStyler {

    public static void setStyle(TextView textView, int colorRes, int backgroundRes) {
        textView.setTextColor(textView.getResources().getColor(colorRes));
        textView.setBackgroundResource(backgroundRes);
    }
}
