package app.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A child row of an {@link ExpandableAdapter}. */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
