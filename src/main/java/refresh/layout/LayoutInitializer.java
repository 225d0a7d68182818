package refresh.layout;

import android.content.Context;

/**
 * initialize the parent layout of it
 */
public interface LayoutInitializer {
    /**
     * Returns nothing; all changes are made to the given layout in place.
     */
    void initialize(Context context, RefreshLayout layout);
}
