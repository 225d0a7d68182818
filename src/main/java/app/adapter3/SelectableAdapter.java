/*
 * Abstract RecyclerView adapter that leaves all selection behaviour, per-position state and data
 * loading to subclasses; it holds no state of its own.
 */
package app.adapter3;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter extends RecyclerView.Adapter {

    public abstract boolean isItemEnabled(int position);

    public abstract void clearSelection();

    public abstract boolean isItemSelected(int position);

    public abstract void setData(Object data);

    public abstract void setSelectionMode(boolean selection);

    public abstract void toggleItem(int position);
}
