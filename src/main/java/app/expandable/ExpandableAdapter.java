/*
 * Flattens the parents, plus the children of expanded ones, into one run of positions. locate maps
 * a flat position back to a parent and child index by walking the parents each time it is called.
 * Expansion is tracked in an identity set, so the state belongs to parent object instances. A tap
 * on a parent updates that set and reports a range inserted or removed just after the parent,
 * instead of a full refresh.
 */
package app.expandable;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * A list of parent rows, each followed by its children while it is expanded. A tap on a parent
 * row with children expands or collapses it; all parents start collapsed.
 */
public abstract class ExpandableAdapter<P extends ExpandableAdapter.Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /** A parent row's item: the children shown under it (null means none). */
    public interface Parent<C> {
        List<C> getChildList();
    }

    private final List<P> parents;
    /**
     * Uses identity, not equals or hashCode, so two equal parents expand on their own; replacing a
     * parent with an equal copy loses its state.
     */
    private final Set<P> expanded = Collections.newSetFromMap(new IdentityHashMap<P, Boolean>());

    public ExpandableAdapter(List<P> parents) {
        this.parents = parents;
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindParentViewHolder(PVH holder, int position, P parentListItem);

    public abstract void onBindChildViewHolder(CVH holder, int position, int parentPosition, C childListItem);

    private List<C> children(P parent) {
        List<C> list = parent.getChildList();
        // A null child list becomes a fresh empty list, so a parent with no children never
        // expands.
        return list == null ? new ArrayList<C>() : list;
    }

    /** {parent index, child index or -1 for the parent row itself} of a flat position. */
    private int[] locate(int position) {
        // For example, with A expanded with 2 children, B collapsed and C: position 0 gives
        // {0,-1}, 1 gives {0,0}, 2 gives {0,1}, 3 gives {1,-1} and 4 gives {2,-1}.
        for (int i = 0; i < parents.size(); i++) {
            if (position == 0) return new int[]{i, -1};
            position--;
            if (expanded.contains(parents.get(i))) {
                int n = children(parents.get(i)).size();
                if (position < n) return new int[]{i, position};
                position -= n;
            }
        }
        // Reached only for a position at or past getItemCount().
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        // In that same example the count is 3 parents plus A's 2 children, which is 5.
        int count = parents.size();
        for (P parent : parents) if (expanded.contains(parent)) count += children(parent).size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_PARENT ? onCreateParentViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        final P parent = parents.get(at[0]);
        if (at[1] >= 0) {
            // Passes the child index within its parent as the position, and the parent index as
            // parentPosition.
            onBindChildViewHolder((CVH) holder, at[1], at[0], children(parent).get(at[1]));
            return;
        }
        final PVH parentHolder = (PVH) holder;
        // Set on every bind, because a recycled holder may last have shown a parent in the other
        // state.
        parentHolder.setExpansionState(expanded.contains(parent));
        // Set before the subclass binds, so that a row the subclass handles itself keeps its own listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child count is read at tap time, so children added after binding are
                // counted.
                int n = children(parent).size();
                if (n == 0) return;
                // The children occupy the positions right after the parent's current position.
                int first = parentHolder.getAdapterPosition() + 1;
                // Set.add returns false when the parent is already present, so this single call
                // both tells expanding from collapsing and records the expansion.
                boolean expand = expanded.add(parent);
                if (!expand) expanded.remove(parent);
                parentHolder.setExpansionState(expand);
                parentHolder.animateExpansion(expand);
                // Only the child rows change; the parent row is not rebound, which is why its
                // state is set directly above. For a parent at 3 with 2 children, this inserts or
                // removes positions 4 and 5.
                if (expand) notifyItemRangeInserted(first, n);
                else notifyItemRangeRemoved(first, n);
            }
        });
        // Passes the parent's index in the list, not its flat position.
        onBindParentViewHolder(parentHolder, at[0], parent);
    }
}
