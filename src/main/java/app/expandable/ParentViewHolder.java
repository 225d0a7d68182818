package app.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A parent row of an {@link ExpandableAdapter}. */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the row expanded or collapsed, without animation (on every bind and toggle). */
    public void setExpansionState(boolean isExpanded) {
    }

    /** Animates a tap that just expanded or collapsed the row. */
    public void animateExpansion(boolean isExpanded) {
    }
}
