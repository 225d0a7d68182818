package app.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The tag in front of a name or title (SpanUtils.spanClickable): its text drawn on the colour
 * resource given, without the link underline.
 */
public class ClickableTextSpan extends ClickableSpan {
    private final int backgroundColor;

    public ClickableTextSpan(Context context, int colorRes) {
        backgroundColor = ContextCompat.getColor(context, colorRes);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.bgColor = backgroundColor;
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
