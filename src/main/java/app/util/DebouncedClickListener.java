package app.util;

import android.view.View;

/**
 * A click listener that ignores clicks coming too fast after the last one.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        if (ClickDebouncer.isClickAllowed()) {
            onThrottledClick(v);
        }
    }
}
