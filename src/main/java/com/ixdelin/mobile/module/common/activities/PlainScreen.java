/*
 * Replaces an activity's content with a padded, scrolling TextView holding the given lines, and
 * sets the title only when one is given.
 */
package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The plain content of the screens below: a title and lines of text.
 */
class PlainScreen {
    static TextView show(Activity activity, CharSequence title, CharSequence... lines) {
        if (!TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }
        TextView text = new TextView(activity);
        // Converts 16 dp to pixels; for example, a density-3 screen gets 48 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        StringBuilder sb = new StringBuilder();
        for (CharSequence line : lines) {
            if (!TextUtils.isEmpty(line)) {
                // Null or empty lines are skipped and newlines go only between kept lines, so
                // ("a", null, "b") gives "a\nb".
                sb.append(sb.length() == 0 ? "" : "\n").append(line);
            }
        }
        text.setText(sb);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        activity.setContentView(scroll);
        return text;
    }
}
