package app.forum.callback;

import java.util.ArrayList;

/**
 * Callback for ID list retrieval
 */
public interface IdListCallback {
    /**
     * Called with the list of IDs that were loaded.
     */
    void onIdsLoaded(ArrayList<Long> ids);
}
