/*
 * Renders category names as tappable rows in a RecyclerView. The row at selectedPosition gets the
 * selected background drawable and text color. Unlike the indicator and sort adapters, a tap only
 * reports its position to the listener. Nothing here ever changes selectedPosition after
 * construction, so the highlight stays on the row it started on.
 */
package reserve.ui;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds2;
import res.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class ReserveCategoryAdapter extends RecyclerView.Adapter<ReserveCategoryAdapter.CategoryViewHolder> {
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private List<ReserveCategory> categories;
    /**
     * Fixed by the constructor; no method here changes it.
     */
    private int selectedPosition;
    private OnPositionSelectedListener listener;

    public ReserveCategoryAdapter(List<ReserveCategory> categories, int selected) {
        this.categories = categories;
        this.selectedPosition = selected;
    }

    public void setListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {

        ReserveCategory category = categories.get(i);
        // Both branches set the background and the text color so that recycled rows lose their
        // previous look.
        if (selectedPosition == i) {
            categoryViewHolder.nameView.setBackgroundResource(DrawableRes.categorySelected);
            // The color is resolved through the view's own context, because this adapter keeps no
            // Context field.
            categoryViewHolder.nameView.setTextColor(categoryViewHolder.nameView.getContext().getResources().getColor(ColorRes.categorySelectedText));
        } else {
            categoryViewHolder.nameView.setBackgroundResource(DrawableRes.categoryNormal);
            categoryViewHolder.nameView.setTextColor(categoryViewHolder.nameView.getContext().getResources().getColor(ColorRes.categoryText));
        }
        categoryViewHolder.nameView.setText(category.getName());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds2.itemReserveCategory, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The item count is always the list's current size.
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ViewIds.categoryName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only reports the tapped position with tag 0. The highlight does not move
                        // unless the adapter is rebuilt.
                        listener.onItemSelected(getLayoutPosition(), 0);
                    }
                }
            });

        }
    }
}
