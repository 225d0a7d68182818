package app.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells ItemClickTouchListener which holders have a tappable header, how tall it is, and what a
 * tap on it reports.
 */
public interface ItemTouchCallback {

    boolean isTappable(RecyclerView.ViewHolder holder);

    int getHeaderHeight(RecyclerView.ViewHolder holder);

    /** Whether a pinned header past the first position counts. */
    boolean isHeaderAllowed();

    View getItemView(RecyclerView.ViewHolder holder);

    long getItemId(int position);
}
