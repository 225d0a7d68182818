package app.touch;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the section headers that {@link StickyHeaderDecoration} draws over a list: rows with the
 * same header id share one header.
 */
public interface StickyHeaderCallback<VH extends RecyclerView.ViewHolder> {

    VH onCreateHeaderViewHolder(ViewGroup parent);

    long getHeaderId(int position);

    void onBindHeaderViewHolder(VH holder, int position);
}
