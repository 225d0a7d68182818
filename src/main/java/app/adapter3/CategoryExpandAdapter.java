/*
 * Shows a two-level, expandable list of product types and their second categories, and keeps one
 * selection across both levels. Parent rows bind ProductType entries and child rows bind their
 * SecondCategory entries, and each row is styled from its model's selected flag. A click on a
 * selectable row clears every flag through clearSelection, marks the clicked model, rebinds
 * everything with notifyDataSetChanged and then reports its id and name to the optional
 * CategorySelectListener. Parent rows that have children show an arrow that rotates as they expand
 * or collapse.
 */
package app.adapter3;

import app.expandable.ChildViewHolder;
import app.expandable.ExpandableAdapter;
import app.expandable.ParentViewHolder;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.LayoutRes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.List;

public class CategoryExpandAdapter extends ExpandableAdapter<ProductType, SecondCategory, CategoryExpandAdapter.FirstCategoryHolder, CategoryExpandAdapter.SecondCategoryHolder> {

    private Context context;
    /**
     * Same list handed to the superclass, kept here so clearSelection can walk every model,
     * parents and children alike.
     */
    private List<ProductType> productTypes;
    private LayoutInflater inflater;
    private CategorySelectListener listener;

    public CategoryExpandAdapter(Context context, List<ProductType> productTypes) {
        super(productTypes);
        this.context = context;
        this.productTypes = productTypes;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Resets the selected flag on every product type and on every second category, skipping types
     * whose secondary list is null, so the click handlers can then mark just the clicked model.
     */
    private void clearSelection() {
        for (ProductType productType : productTypes) {
            productType.setSelected(false);
            if (productType.getSecondary() == null) continue;
            for (SecondCategory category : productType.getSecondary()) category.setSelected(false);
        }
    }

    @Override
    public FirstCategoryHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(LayoutRes.item_one_category2, parent, false);
        return new FirstCategoryHolder(root);
    }

    @Override
    public SecondCategoryHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(LayoutRes.item_two_category2, parent, false);
        return new SecondCategoryHolder(root);
    }

    @Override
    public void onBindChildViewHolder(SecondCategoryHolder holder, int position, int parentPosition, SecondCategory childListItem) {
        holder.bindSecond(childListItem);
    }

    @Override
    public void onBindParentViewHolder(FirstCategoryHolder holder, int position, ProductType parentListItem) {
        holder.bindCategory(parentListItem);
    }

    public void setListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the id and name of whichever model was clicked, either a product type without
     * children or a second category.
     */
    public interface CategorySelectListener {
        void onCategorySelected(int typeId, String typeName);
    }

    public class FirstCategoryHolder extends ParentViewHolder {

        private View root;
        private TextView title;
        private TextView selectedMark;
        private final ImageView arrow;

        public FirstCategoryHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.title = (TextView) itemView.findViewById(IdRes.title);
            this.selectedMark = (TextView) itemView.findViewById(IdRes.selected_mark);
            this.arrow = (ImageView) itemView.findViewById(IdRes.arrow);
        }

        /**
         * Plays a 200 ms half-turn on the arrow about its centre. Both variants end at 0 degrees,
         * which is the arrow's own rotation, and differ only in the direction they spin from.
         * fillAfter keeps the last frame applied once the animation ends.
         */
        @Override
        public void animateExpansion(boolean isExpanded) {
            super.animateExpansion(isExpanded);

            RotateAnimation rotateAnimation;
            if (isExpanded) {
                rotateAnimation = new RotateAnimation(180, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-180, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrow.startAnimation(rotateAnimation);
        }

        /**
         * Sets the arrow's resting rotation without animation: 180 degrees when expanded, 0
         * otherwise. The lint suppression covers View.setRotation, which needs API level 11.
         */
        @SuppressLint("NewApi")
        @Override
        public void setExpansionState(boolean isExpanded) {
            super.setExpansionState(isExpanded);

            if (isExpanded) {
                arrow.setRotation(180f);
            } else {
                arrow.setRotation(0f);
            }
        }

        /**
         * The text colour is reset first because holders are recycled, so only a selected row gets
         * the selected colour back.
         */
        public void bindCategory(final ProductType productType) {
            title.setText(productType.getName());
            title.setTextColor(context.getResources().getColor(ColorRes.text_normal));
            // A type with at least one second category acts as an expandable header: it shows the
            // arrow, never the check mark, and gets no click listener here. A null or empty list
            // makes the row itself selectable.
            if (productType.getSecondary() != null && !productType.getSecondary().isEmpty()) {
                arrow.setVisibility(View.VISIBLE);
                selectedMark.setVisibility(View.GONE);
            } else {
                arrow.setVisibility(View.GONE);
                if (productType.isSelected()) {
                    selectedMark.setVisibility(View.VISIBLE);
                    title.setTextColor(context.getResources().getColor(ColorRes.text_selected));
                } else selectedMark.setVisibility(View.GONE);
                // Clearing before marking keeps a single selection, and the full rebind redraws
                // both the old and the new selected row before the listener is told.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        productType.setSelected(true);
                        notifyDataSetChanged();
                        if (listener != null)
                            listener.onCategorySelected(productType.getId(), productType.getName());
                    }
                });

            }
        }
    }

    public class SecondCategoryHolder extends ChildViewHolder {

        private View root;
        private TextView name;
        private TextView check;

        public SecondCategoryHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.name = (TextView) itemView.findViewById(IdRes.child_title);
            this.check = (TextView) itemView.findViewById(IdRes.child_selected_mark);
        }

        public void bindSecond(final SecondCategory category) {
            name.setText(category.getName());
            name.setTextColor(context.getResources().getColor(ColorRes.text_normal));
            if (category.isSelected()) {
                check.setVisibility(View.VISIBLE);
                name.setTextColor(context.getResources().getColor(ColorRes.text_selected));
            } else {
                check.setVisibility(View.GONE);
            }

            // Same flow as a selectable parent row: clear all flags, mark this category, rebind
            // everything, then notify the listener if one is set.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                    category.setSelected(true);
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onCategorySelected(category.getId(), category.getName());
                }
            });
        }
    }
}
