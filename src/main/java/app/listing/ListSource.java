/*
 * Contract for a list data source: item views by position, an empty-state view, an item count, and
 * observer registration for data changes.
 */
package app.listing;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ListSource {
    View getView(int position, View convertView, ViewGroup parent);

    View getEmptyView(View convertView, ViewGroup parent);

    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
