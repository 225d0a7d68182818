package app.touch;

import android.view.View;

/**
 * Called when an item's header is tapped.
 */
public interface OnItemClickListener {

    void onItemClick(View view, long id);
}
