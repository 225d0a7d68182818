/*
 * The selected flags live on the category models themselves, so binding only reads them to style
 * each title and chip. Both setSelectedSubCategory, called from outside, and select, called from
 * taps, rewrite every flag in the tree and then redraw all rows. Only select notifies the
 * listener; choosing a sub-category from outside is silent. Each bind rebuilds a row's
 * sub-category chips from scratch, because holders are recycled.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.FirstCategory;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.List;

/**
 * The category panel of the product filter: one row a first category, its title over its
 * sub-categories. Picking either marks it as the one selected and tells the listener the first
 * category's id, the picked title, the sub-category id (0 for a first category) and the level
 * picked (1 first, 2 sub).
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<FirstCategory> categories;
    /**
     * This is optional; with no listener, taps still change and show the selection.
     */
    private OnCategorySelectedListener listener;

    public CategoryAdapter(Context context, List<FirstCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the sub-category of that id as the selected one (a picked first category is cleared). */
    public void setSelectedSubCategory(int subCategoryId) {
        // Matches sub-categories by id, not by reference, so two sub-categories that share an id,
        // such as 7, are both marked. The listener is not called here.
        for (FirstCategory first : categories) {
            first.setSelected(false);
            // Each first category must return a non-null sub-category list; this loop and
            // onBindViewHolder both iterate it.
            for (SecondCategory second : first.getSecondary()) {
                second.setSelected(second.getId() == subCategoryId);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null second means the first category's own title was tapped.
     */
    private void select(FirstCategory first, SecondCategory second) {
        for (FirstCategory category : categories) {
            // Compares by reference, and a first category is marked only when it was picked
            // itself, not when one of its children was.
            category.setSelected(second == null && category == first);
            for (SecondCategory child : category.getSecondary()) {
                // With second null, this clears every sub-category, so only one item in the whole
                // tree stays selected.
                child.setSelected(child == second);
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            // For example, picking first category "Food" with id 3 reports (3, "Food", 0, 1);
            // picking its child "Snacks" with id 12 reports (3, "Snacks", 12, 2).
            if (second == null) {
                listener.onCategorySelected(first.getId(), first.getTitle(), 0, 1);
            } else {
                listener.onCategorySelected(first.getId(), second.getName(), second.getId(), 2);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FirstCategory first = categories.get(position);
        holder.title.setText(first.getTitle());
        showSelected(holder.title, first.isSelected());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(first, null);
            }
        });
        // A recycled holder still carries the previous category's chips, so they are removed
        // before the new ones are added.
        holder.children.removeAllViews();
        for (final SecondCategory second : first.getSecondary()) {
            // Inflating with the parent but attach set to false gives the view without adding it;
            // the next line swaps in Flexbox params so each chip wraps its text.
            TextView child = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, holder.children, false);
            child.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            child.setText(second.getName());
            showSelected(child, second.isSelected());
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(first, second);
                }
            });
            holder.children.addView(child);
        }
    }

    private void showSelected(TextView view, boolean selected) {
        view.setSelected(selected);
        // Both the view's selected state, for state-list backgrounds, and the text color follow
        // the same flag.
        view.setTextColor(context.getResources().getColor(selected ? R.color.filter_chip_selected : R.color.filter_chip_normal));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return categories == null ? 0 : categories.size();
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int id, String title, int subCategoryId, int sort);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final FlexboxLayout children;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.filter_category_title);
            children = itemView.findViewById(R.id.filter_category_children);
        }
    }
}
