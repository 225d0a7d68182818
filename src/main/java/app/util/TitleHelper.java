/*
 * Chooses the title shown for a screen, checking sources from highest priority down. First comes a
 * non-empty title intent extra, then an empty title when the given boolean resource is true. After
 * that comes the custom fallback string resource, or the default title resource if that fallback
 * resolves to an empty string. The same order applies to a TextView or a Toolbar, and the Context
 * variant skips the intent step for contexts that are not Activities.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class TitleHelper {

    public static void applyTitleToView(Activity activity, TextView titleView, int hideTitleBoolRes, int defaultTitleRes, int customTitleFallbackRes) {
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("title"))) {
            titleView.setText(activity.getIntent().getStringExtra("title"));
        } else if (activity.getResources().getBoolean(hideTitleBoolRes)) {
            titleView.setText("");
        } else if (TextUtils.isEmpty(activity.getString(customTitleFallbackRes))) {
            titleView.setText(defaultTitleRes);
        } else {
            titleView.setText(customTitleFallbackRes);
        }
    }

    public static void applyTitleToToolbar(Activity activity, Toolbar toolbar, int hideTitleBoolRes, int defaultTitleRes, int customTitleFallbackRes) {
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("title"))) {
            toolbar.setTitle(activity.getIntent().getStringExtra("title"));
        } else if (activity.getResources().getBoolean(hideTitleBoolRes)) {
            toolbar.setTitle("");
        } else if (TextUtils.isEmpty(activity.getString(customTitleFallbackRes))) {
            toolbar.setTitle(defaultTitleRes);
        } else {
            toolbar.setTitle(customTitleFallbackRes);
        }
    }

    public static void applyTitleForContext(Context context, TextView titleView, int hideTitleBoolRes, int defaultTitleRes, int customTitleFallbackRes) {
        // Only an Activity has an intent, so any other context starts at the boolean resource
        // step.
        if (context instanceof Activity) {
            applyTitleToView((Activity) context, titleView, hideTitleBoolRes, defaultTitleRes, customTitleFallbackRes);
        } else if (context.getResources().getBoolean(hideTitleBoolRes)) {
            titleView.setText("");
        } else if (TextUtils.isEmpty(context.getString(customTitleFallbackRes))) {
            titleView.setText(defaultTitleRes);
        } else {
            titleView.setText(customTitleFallbackRes);
        }
    }
}
