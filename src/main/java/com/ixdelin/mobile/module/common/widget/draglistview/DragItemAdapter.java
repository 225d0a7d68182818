/*
 * Keeps a list of items for a RecyclerView and gets every row id from the subclass's
 * getUniqueItemId. Both getItemId and onBindViewHolder call it, so each holder's itemId matches
 * the id the RecyclerView sees. The nested holder picks the view a row is dragged by and forwards
 * row clicks to overridable methods. It forwards long clicks too, unless the whole row is the
 * handle and dragging starts on long press.
 */
package com.ixdelin.mobile.module.common.widget.draglistview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The adapter of a reorderable list: it holds the items, gives each row the stable id the
 * subclass computes and passes row clicks and long clicks to the row's holder.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Held by reference, not copied; null counts as empty, so getItemCount gives 0.
     */
    protected List<T> itemList;

    public DragItemAdapter() {
        // Stable ids can only be turned on before the adapter has observers, and the constructor
        // runs before any can be added.
        setHasStableIds(true);
    }

    /**
     * Must give each item a distinct value, since it serves as the stable id.
     */
    public abstract long getUniqueItemId(int position);

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return itemList;
    }

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclasses that override this should call it, so holder.itemId stays in step with the
        // row.
        holder.itemId = getUniqueItemId(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View grabView;
        public long itemId;

        public ViewHolder(View itemView) {
            this(itemView, View.NO_ID, false);
        }

        /**
         * handleResId names the view to drag the row by (the whole row if absent).
         */
        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            // With View.NO_ID, as the one-argument constructor passes, findViewById returns null
            // and the whole row becomes the handle.
            grabView = itemView.findViewById(handleResId);
            if (grabView == null) {
                grabView = itemView;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(view);
                }
            });
            // When the whole row is the handle and dragOnLongPress is set, no long-click listener
            // is installed, so onItemLongClicked is not called.
            if (itemView != grabView || !dragOnLongPress) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return onItemLongClicked(view);
                    }
                });
            }
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
