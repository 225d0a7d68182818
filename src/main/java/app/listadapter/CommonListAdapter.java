/*
 * Base adapter for a list whose rows all use one layout. getView gets a ViewHolder, inflating the
 * layout only when no recycled row is passed in. It passes that holder and the item to the
 * subclass's convert, then returns the holder's row view. The constructor keeps the caller's list
 * by reference, so changes to that list show once the adapter is notified.
 */
package app.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over items of one row layout; subclasses fill each row in convert. */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    public Context context;
    protected List<T> items;
    private final int layoutResId;

    public CommonListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for. getItem still indexes the list
        // directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot, not the item, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutResId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
