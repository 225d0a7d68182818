package app.util;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the text of a comment, reply or chat message in its row. Adapters call init with their
 * context before each render.
 */
public final class ContentRenderer {
    private static Context context;

    private ContentRenderer() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void render(TextView view, CharSequence content) {
        view.setText(content == null ? "" : content);
        // web links become link spans, which chat rows then turn into product links
        Linkify.addLinks(view, Linkify.WEB_URLS);
    }

    /** The pictures of the content are shown by the row's own image views, not in the text. */
    public static void render(TextView view, CharSequence content, List<?> images) {
        render(view, content);
    }
}
