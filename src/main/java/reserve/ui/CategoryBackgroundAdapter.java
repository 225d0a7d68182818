/*
 * Shows reserve categories as a RecyclerView list in which the row at selectedIndex gets the
 * selected background color and every other row gets the unselected one. When a listener is set, a
 * tap on a row moves selectedIndex to that row. It then rebinds every row so the old and new
 * highlights swap, and reports the position to the listener. The starting selection comes from the
 * constructor, and setListener must be called before taps have any effect.
 */
package reserve.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutIds2;
import app.res.ViewIds;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class CategoryBackgroundAdapter extends RecyclerView.Adapter<CategoryBackgroundAdapter.CategoryViewHolder> {

    private Context context;
    private List<ReserveCategory> categories;
    /**
     * Compared with the bound position, so a value outside 0 to size - 1 leaves every row
     * unselected.
     */
    private int selectedIndex;
    private OnPositionSelectedListener listener;

    public CategoryBackgroundAdapter(Context context, List<ReserveCategory> categories, int selectedIndex) {
        this.context = context;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        ReserveCategory category = categories.get(position);

        holder.nameView.setText(category.getName());

        if (position == selectedIndex) {
            holder.background.setBackgroundColor(context.getResources().getColor(ColorRes.selectedBackground));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(ColorRes.unselectedBackground));
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                LayoutIds2.categoryBackgroundItem
                , null));
    }

    public void setListener(final OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which reads categories without a
        // check, is never reached with a null list.
        if (categories == null || categories.isEmpty()) {
            return 0;
        } else {
            return categories.size();
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RelativeLayout background;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(ViewIds.categoryName);
            background = (RelativeLayout) itemView.findViewById(ViewIds.categoryBackground);
            itemView.setOnClickListener(new ItemClickListener());
        }

        class ItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored, and the highlight does not move either.
                if (listener != null) {
                    selectedIndex = getLayoutPosition();

                    // Rebinds all rows because two of them change: the one losing the selected
                    // background and the one gaining it.
                    notifyDataSetChanged();

                    // The second argument is always 0 here.
                    listener.onItemSelected(getLayoutPosition(), 0);
                }
            }
        }
    }
}
