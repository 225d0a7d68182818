/*
 * Lists reserve items in a RecyclerView and hands the creation and binding of view holders to a
 * ReserveAdapter built from the activity and the isSimpleLayout flag. This adapter only supplies
 * the item list, the count and a view type chosen by whether an item has tags.
 */
package reserve.ui;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.reserve3.ReserveAdapter;

import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.List;

public class ReserveItemListAdapter extends RecyclerView.Adapter<ReserveAdapter.ReserveViewHolder> {

    private List<ReserveItem> items;

    private ReserveAdapter itemFactory;

    public ReserveItemListAdapter(List<ReserveItem> items, Activity activity, boolean isSimpleLayout) {
        this.items = items;
        itemFactory = new ReserveAdapter(activity, isSimpleLayout);
    }

    @Override
    public void onBindViewHolder(ReserveAdapter.ReserveViewHolder holder, int position) {
        itemFactory.bindViewHolder(holder, items.get(position));
    }

    @Override
    public ReserveAdapter.ReserveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType, 10 or 11, is passed on unchanged to ReserveAdapter.
        return itemFactory.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of an error.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 11 for items with tags, 10 for items without
        if (items.get(position).getTags() == null || items.get(position).getTags().isEmpty()) {
            return 10;
        }
        return 11;
    }

}
