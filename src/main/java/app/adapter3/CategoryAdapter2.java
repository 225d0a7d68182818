package app.adapter3;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

/**
 * Lists categories with one selected row, which is drawn in one of two styles chosen at
 * construction. A tap on a row moves selectedIndex to that row, rebinds all rows so the old and
 * new selections repaint, then reports the new index to the listener. Mode 0 marks the selection
 * with an accent indicator bar, accent text and a selected background; mode 1 hides the indicator
 * and marks it with bold primary text.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {

    /**
     * 0 is the default from the two-argument constructor; any value other than 0 or 1 only sets
     * the name text on bind.
     */
    int mode;

    private Context context;
    private List<ProductType> categories;

    /**
     * Starts at 0, so the first category is shown selected before any tap.
     */
    private int selectedIndex = 0;

    OnCategoryClickListener listener;

    public CategoryAdapter2(Context context, List<ProductType> categories) {
        this(context, categories, 0);
    }

    public CategoryAdapter2(Context context, List<ProductType> categories, int mode) {
        this.context = context;
        this.categories = categories;
        this.mode = mode;
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        ProductType category = categories.get(position);
        holder.nameText.setText(category.getName());

        // Each branch sets every colour it changes in both the selected and unselected case, so a
        // recycled row never keeps the previous row's highlight.
        if (mode == 0) {
            if (position == selectedIndex) {
                holder.indicator.setBackgroundColor(context.getResources().getColor(ColorRes.accentColor));
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.accentColor));
                holder.nameText.setBackgroundColor(context.getResources().getColor(ColorRes.selectedBackgroundColor));
            } else {
                holder.indicator.setBackgroundColor(context.getResources().getColor(ColorRes.normalBackgroundColor));
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.primaryTextColor));
                holder.nameText.setBackgroundColor(context.getResources().getColor(ColorRes.normalBackgroundColor));
            }
        } else if (mode == 1) {
            holder.indicator.setVisibility(View.GONE);
            if (position == selectedIndex) {
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.primaryTextColor));
                holder.nameText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.secondaryTextColor));
                holder.nameText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.itemCategory, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        View indicator;
        TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(IdRes.categoryIndicator);
            nameText = itemView.findViewById(IdRes.categoryName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row's current layout position is compared with the selection;
                    // tapping the already selected row changes nothing and does not call the
                    // listener.
                    int actualPosition = getLayoutPosition();
                    if (selectedIndex != actualPosition) {
                        selectedIndex = actualPosition;
                        // Repaints all rows before the listener runs, so the listener sees
                        // selectedIndex already set to the new row.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onCategorySelected(view, selectedIndex);
                        }
                    }
                }
            });
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {

        void onCategorySelected(View view, int position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Ids equal positions, so an id follows a slot in the list rather than a particular category.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
