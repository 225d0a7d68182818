/*
 * Offers a single-choice list of sort options, each pairing a label with a sort value string and a
 * selected flag. The selection lives in the SortOption objects. A tap clears every flag, sets the
 * tapped one, redraws all rows, then passes the option's value and label to the listener.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import java.util.ArrayList;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    private OnSortChangeListener listener;
    private ArrayList<SortOption> options;
    private Context context;

    public SortAdapter(Context context) {
        this.context = context;
        options = new ArrayList<>();
        // The default option starts selected, and each value string is handed to the listener
        // exactly as written.
        options.add(new SortOption(context.getString(StringRes.sort_default), true, "priorOrder,-onlineTime"));
        options.add(new SortOption(context.getString(StringRes.sort_price_asc), false, "+price,priorOrder"));
        options.add(new SortOption(context.getString(StringRes.sort_price_desc), false, "-price,priorOrder"));
        // The two sales options are added only when the hide_sales_sort resource is false, which
        // gives 5 options instead of 3.
        if (!context.getResources().getBoolean(BoolRes.hide_sales_sort)) {
            options.add(new SortOption(context.getString(StringRes.sort_sales_asc), false, "+totalSale,priorOrder"));
            options.add(new SortOption(context.getString(StringRes.sort_sales_desc), false, "-totalSale,priorOrder"));
        }
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(ResourceIds.item_sort, parent, false);
        return new SortViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        final SortOption option = options.get(position);
        // Both branches set the color and the check visibility, so a recycled row never keeps the
        // previous row's look.
        if (option.isSelected()) {
            holder.labelText.setTextColor(context.getResources().getColor(ColorRes.sort_text_selected));
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setTextColor(context.getResources().getColor(ColorRes.sort_text_normal));
            holder.checkMark.setVisibility(View.GONE);
        }
        holder.labelText.setText(option.label());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every option first leaves exactly one selected after the tap.
                for (SortOption o : options) {
                    o.setSelected(false);
                }
                option.setSelected(true);
                // Redraws all rows, since the previously selected row changes too.
                notifyDataSetChanged();
                // This also fires when the tapped option was already selected.
                if (listener != null) {
                    listener.onSortChanged(option.value(), option.label());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * The listener may be left unset, and taps then only change the selection.
     */
    public void setListener(OnSortChangeListener listener) {
        this.listener = listener;
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;
        /**
         * A TextView used as the check mark, shown only on the selected row.
         */
        TextView checkMark;
        View root;

        public SortViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            labelText = itemView.findViewById(IdRes.sort_label);
            checkMark = itemView.findViewById(IdRes.sort_check);
        }
    }

    /**
     * Holds one option's display label, its sort value and whether it is currently chosen.
     */
    public static class SortOption {

        private String label;
        private boolean selected;
        private String value;

        public SortOption(String label, boolean selected, String value) {
            this.label = label;
            this.selected = selected;
            this.value = value;
        }

        public String label() {
            return label;
        }

        public String value() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public interface OnSortChangeListener {
        void onSortChanged(String value, String label);
    }
}
