/*
 * Builds one spannable text from the tags and shows it in this TextView, colouring each tag
 * separately.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * Shows tags in one text, each in its own colour, separated by the given separator.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tag list must not be null. The separator keeps the view's own text colour.
     */
    public void setTags(List<Tag> tags, String separator) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            if (i > 0) {
                text.append(separator);
            }
            int start = text.length();
            text.append(tags.get(i).text);
            // For example, "A" in red and "BC" in blue joined by " | " give "A | BC", with red
            // over 0–1 and blue over 4–6. EXCLUSIVE_EXCLUSIVE keeps text appended later from
            // taking on the colour.
            text.setSpan(new ForegroundColorSpan(tags.get(i).color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public static class Tag {
        private final String text;
        /**
         * This is a colour value, such as one from ContextCompat.getColor, not a resource id.
         */
        private final int color;

        public Tag(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }
}
