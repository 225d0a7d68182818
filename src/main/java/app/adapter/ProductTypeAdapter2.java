/*
 * Shows a list of product type names with one selected row, starting at position 0. Tapping
 * another row moves the selection, rebinds all rows and then tells the optional listener; tapping
 * the selected row does nothing. The style fixed at construction decides how selection looks:
 * style 0 colors an indicator, the text and its background, style 1 hides the indicator and bolds
 * the selected name, and any other value only sets the name.
 */
package app.adapter;

import app.res2.ColorRes;
import app.res2.IdRes;
import app.res2.OrderResources;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.List;

public class ProductTypeAdapter2 extends RecyclerView.Adapter<ProductTypeAdapter2.ProductTypeViewHolder> {
    private Context context;
    private List<ProductType> types;
    /**
     * Index of the selected row; only a row tap changes it.
     */
    private int selectedPosition = 0;
    OnItemClickListener2 listener;
    /**
     * Fixed for the adapter's life; the two-argument constructor uses 0.
     */
    private int style;

    public ProductTypeAdapter2(Context context, List<ProductType> types) {
        this(context, types, 0);
    }

    public ProductTypeAdapter2(Context context, List<ProductType> types, int style) {
        this.context = context;
        this.types = types;
        this.style = style;
    }

    @Override
    public void onBindViewHolder(ProductTypeViewHolder holder, int position) {
        ProductType type = types.get(position);
        holder.nameText.setText(type.getName());
        if (style == 0) {
            // Both branches set all three properties, so a recycled row never keeps the colors of
            // the other state.
            if (position == selectedPosition) {
                holder.indicator.setBackgroundColor(context.getResources().getColor(ColorRes.accent));
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.accent));
                holder.nameText.setBackgroundColor(context.getResources().getColor(ColorRes.selectedBackground));
            } else {
                holder.indicator.setBackgroundColor(context.getResources().getColor(ColorRes.defaultBackground));
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.textPrimary));
                holder.nameText.setBackgroundColor(context.getResources().getColor(ColorRes.defaultBackground));
            }
        } else if (style == 1) {
            // Hidden on every bind in style 1; since style never changes after construction,
            // nothing needs to show the indicator again.
            holder.indicator.setVisibility(View.GONE);
            if (position == selectedPosition) {
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.textPrimary));
                holder.nameText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.textSecondary));
                holder.nameText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
    }

    @Override
    public ProductTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductTypeViewHolder(LayoutInflater.from(context).inflate(OrderResources.productTypeItem, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an id names a slot in the list rather than a particular
        // type.
        return position;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public class ProductTypeViewHolder extends RecyclerView.ViewHolder {
        View indicator;
        TextView nameText;

        public ProductTypeViewHolder(View view) {
            super(view);
            indicator = view.findViewById(IdRes.typeIndicator);
            nameText = (TextView) view.findViewById(IdRes.typeName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    // The new index is stored before notifyDataSetChanged, so the rebind
                    // highlights the tapped row, and the listener receives that new position.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onItemClick(v, selectedPosition);
                        }
                    }
                }
            });

        }
    }
}
