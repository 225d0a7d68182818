/*
 * Shows product type names as a selectable list in which the tapped row is highlighted. The view
 * holder records the tapped position, redraws every row, and then forwards the click to the
 * registered OnProductTypeClickListener.
 */
package app.cart.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.LayoutRes;

import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.ProductTypeViewHolder> {
    private List<ProductType> types;
    /**
     * Starts at 0, so the first type is highlighted before any tap. Only a tap changes it.
     */
    private int selectedPosition = 0;
    OnProductTypeClickListener listener;
    public Context context;

    public ProductTypeAdapter(List<ProductType> productTypes, Context context) {
        this.types = productTypes;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ProductTypeViewHolder holder, int position) {
        holder.nameText.setText(types.get(position).getName());
        // Both branches set the background, the color and the typeface, because a recycled row
        // keeps its old styling.
        if (selectedPosition == position) {
            holder.nameText.setBackgroundResource(ColorRes.module_business_menu_category_bg_select);
            holder.nameText.setTextColor(context.getResources().getColor(ColorRes.module_business_menu_category_text_select));
            holder.nameText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.nameText.setBackgroundResource(ColorRes.module_business_menu_category_bg_normal);
            holder.nameText.setTextColor(context.getResources().getColor(ColorRes.module_business_menu_category_text_normal));
            holder.nameText.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public ProductTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.module_business_category_item_b1, parent, false);
        return new ProductTypeViewHolder(view);
    }


    /**
     * A non-static inner class, so the click handler can update selectedPosition and call
     * notifyDataSetChanged on the enclosing adapter.
     */
    public class ProductTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ProductTypeViewHolder(View view) {
            super(view);
            nameText = view.findViewById(IdRes.tv_category_name);
            // The listener is attached once per holder and reads getLayoutPosition at tap time, so
            // it reports the row's current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getLayoutPosition();
                    // The highlight is moved and redrawn before the listener is told, so the
                    // listener already sees the new selection.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnProductTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public interface OnProductTypeClickListener {
        void onItemClick(View view, int position);
    }
}
