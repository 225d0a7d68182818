/*
 * Wraps a BaseRecyclerAdapter so subclasses can edit its data and send matching change
 * notifications. Positions convert between the data list (inner) and the adapter (wrapped) through
 * a chain of PositionMappers; with no mappers both conversions return the position unchanged.
 */
package wrapper;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;

public abstract class AdapterWrapper<T> {

    private BaseRecyclerAdapter<T> adapter;
    private ArrayList<PositionMapper> mappers;
    /**
     * Read by subclasses through isLoaded to choose between a full refresh and range
     * notifications.
     */
    private boolean loaded;

    public AdapterWrapper(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public abstract int indexOf2(T model);

    public abstract void set(List<T> modelList);

    public abstract void remove(List<T> modelList);

    public abstract void insert(int location, List<T> modelList);

    /**
     * Each mapper is applied in list order, and toInnerPosition walks the same order.
     */
    public int toWrappedPosition(int position) {
        if (mappers != null) {
            for (PositionMapper mapper : mappers) {
                position = mapper.toWrapped(position);
            }
        }
        return position;
    }

    public int toInnerPosition(int position) {
        if (mappers != null) {
            for (PositionMapper mapper : mappers) {
                position = mapper.toInner(position);
            }
        }
        return position;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * One step of position mapping: toWrapped shifts an inner position outward and toInner shifts
     * it back.
     */
    public interface PositionMapper {
        int toWrapped(int position);

        int toInner(int position);
    }
}
