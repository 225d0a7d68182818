package refresh.layout;

import android.content.Context;

/**
 * create the header for a refresh layout
 */
public interface HeaderCreator {

    /**
     * Receives the target layout so the new header can be set up for it.
     */
    RefreshHeader createHeader(Context context, RefreshLayout layout);
}
