package app.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable stretch of text ({@link SpanUtils#spanClickable}) that keeps the colour its own
 * spans give it, without underline; a tap hands its type to the screen when the screen listens.
 */
public class ClickableTextSpan extends ClickableSpan {

    /** Implemented by a screen that explains what a tapped stretch of text stands for. */
    public interface OnTypeClickListener {
        void onTypeClick(int type);
    }

    private final Context context;
    private final int type;

    public ClickableTextSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        if (context instanceof OnTypeClickListener) {
            ((OnTypeClickListener) context).onTypeClick(type);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
