/*
 * Shows reserve categories as a RecyclerView list of labels. A row is highlighted with the accent
 * text color and a visible indicator image only when it sits at selectedIndex and the selected
 * flag is true. The flag starts false and is set by updateSelection, which compares its two
 * arguments, so no row is highlighted until that call reports a match, whatever selectedIndex
 * holds. When a listener is set, a tap moves selectedIndex and rebinds all rows before reporting
 * the position.
 */
package reserve.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutIds2;
import app.res.ViewIds;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class CategoryIndicatorAdapter extends RecyclerView.Adapter<CategoryIndicatorAdapter.IndicatorViewHolder> {


    private Context context;
    private List<ReserveCategory> categories;
    private int selectedIndex;
    private OnPositionSelectedListener listener;
    /**
     * Defaults to false, so highlighting stays off until updateSelection is called with equal
     * arguments.
     */
    private boolean selected;

    public CategoryIndicatorAdapter(Context context, List<ReserveCategory> categories, int selectedIndex) {
        this.context = context;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        ReserveCategory category = categories.get(position);

        holder.label.setText(category.getName());

        // Both conditions must hold: for example, selectedIndex 2 with selected false leaves row 2
        // plain.
        if (position == selectedIndex && selected) {
            holder.label.setTextColor(context.getResources().getColor(ColorRes.accent));
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.label.setTextColor(context.getResources().getColor(ColorRes.normalText));
            holder.indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                LayoutIds2.categoryIndicatorItem
                , null));
    }

    /**
     * Only sets the flag. The first argument does not change selectedIndex, and rows show the new
     * flag only on their next bind, for example after a tap. updateSelection(1, 1) turns
     * highlighting on and updateSelection(1, 0) turns it off.
     */
    public void updateSelection(int selectedIndex, int position) {
        if (selectedIndex == position) {
            selected = true;
        } else {
            selected = false;
        }
    }

    public void setListener(final OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (categories == null || categories.isEmpty()) {
            return 0;
        } else {
            return categories.size();
        }
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView indicator;

        public IndicatorViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(ViewIds.categoryName);
            indicator = (ImageView) itemView.findViewById(ViewIds.categoryIndicator);
            itemView.setOnClickListener(new ItemClickListener());
        }

        class ItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    selectedIndex = getLayoutPosition();

                    notifyDataSetChanged();

                    listener.onItemSelected(getLayoutPosition(), 0);
                }
            }
        }
    }
}
