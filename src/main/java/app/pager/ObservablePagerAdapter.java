/*
 * Base for pager adapters that report the page count, the page listener and per-position
 * transition holders, and notify registered DataSetObservers through one shared DataSetObservable
 * when their data changes.
 */
package app.pager;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class ObservablePagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();
    public abstract PageChangeListener createPageListener(Context context);
    public abstract TransitionHolder createHolder(Context context, int position);

    /**
     * Every page takes the full width unless a subclass overrides this.
     */
    public float getPageWidth(Context context, int position) {
        return 1f;
    }

    public final void notifyDataChanged() {
        observable.notifyChanged();
    }

    public final void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
