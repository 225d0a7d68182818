/*
 * Edits the wrapped adapter's own data list through getData and setData, then notifies it. Before
 * loading, set and insert use a full refresh; once loaded they send range notifications, while
 * remove always refreshes fully.
 */
package wrapper;

import java.util.List;

import recycler.BaseRecyclerAdapter;

public class ListWrapper<T> extends AdapterWrapper<T> {

    public ListWrapper(BaseRecyclerAdapter<T> adapter) {
        super(adapter);
    }

    @Override
    public int indexOf2(T model) {
        // Matching is by equals; -1 when the model is absent.
        return getItems().indexOf(model);
    }

    @Override
    public void set(List<T> modelList) {
        setItems(modelList);
        if (!isLoaded()) {
            notifyChanged();
        } else {
            // The changed range starts at 0 and spans the new list's size.
            getAdapter().notifyItemRangeChanged(0, getItems().size());
        }
    }

    @Override
    public void remove(List<T> modelList) {
        // removeAll drops every element equal to any given model, duplicates included.
        getItems().removeAll(modelList);
        notifyChanged();
    }

    @Override
    public void insert(int location, List<T> modelList) {
        // addAll throws IndexOutOfBoundsException when location is outside 0 to the list size.
        getItems().addAll(location, modelList);
        if (!isLoaded()) {
            notifyChanged();
        } else {
            // The inner index is mapped to an adapter position, e.g. with one mapper adding a
            // header row, inserting two items at 0 notifies positions 1 and 2.
            location = toWrappedPosition(location);
            getAdapter().notifyItemRangeInserted(location, modelList.size());
        }
    }

    protected List<T> getItems() {
        return getAdapter().getData();
    }

    protected void setItems(List<T> items) {
        getAdapter().setData(items);
    }
}
