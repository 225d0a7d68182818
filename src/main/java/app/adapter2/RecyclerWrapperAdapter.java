/*
 * Delegates creation, binding, view types, count and attach/detach to one wrapped adapter. In the
 * constructor it registers a single observer on that adapter, which turns each of its change
 * events into a full refresh of the wrapper. The holders and view types are the wrapped adapter's
 * own, so they pass through unchanged.
 */
package app.adapter2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that shows another adapter's items: every call goes to the wrapped adapter, and its
 * changes are passed on as a change of the whole wrapper (positions may shift in a subclass).
 */
public class RecyclerWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept raw so that any adapter's holders can be created and bound back to that same adapter.
     */
    private final RecyclerView.Adapter adapter;

    public RecyclerWrapperAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Registered once, here, for the wrapper's lifetime; the wrapped adapter keeps a reference
        // to this wrapper.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Each range event below also becomes a full refresh, so a subclass that shifts
                // positions never has to translate ranges.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is unchecked because the raw wrapped adapter accepts any holder; it only receives
        // holders it created itself.
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A subclass that adds its own rows must override this, along with binding and view types.
        return adapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwarded so the wrapped adapter's attach and detach hooks run as if it were set on the
        // RecyclerView directly.
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }
}
