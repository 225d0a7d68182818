package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/** The section headers of the takeaway menu: a {@link StickyHeaderCallback} under the name its adapter uses. */
public interface SectionHeaderAdapter<VH extends RecyclerView.ViewHolder> extends StickyHeaderCallback<VH> {
}
