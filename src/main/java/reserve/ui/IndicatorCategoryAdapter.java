/*
 * Shows category names in a RecyclerView as a single-choice list. The selected row's name is
 * tinted with the accent color and has a check mark beside it. The adapter holds the selection
 * itself: a tap moves it, redraws every row and passes the new position to the
 * OnPositionSelectedListener with tag 0.
 */
package reserve.ui;

import app.res.ColorRes;
import app.res.LayoutIds2;
import res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class IndicatorCategoryAdapter extends RecyclerView.Adapter<IndicatorCategoryAdapter.IndicatorViewHolder> {
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private List<ReserveCategory> categories;
    /**
     * Starts at the constructor's selectPos and changes only when a row is tapped while a listener
     * is set.
     */
    private int selectedPosition;
    private OnPositionSelectedListener listener;
    private Context context;

    public IndicatorCategoryAdapter(Context context, List<ReserveCategory> categories, int selectPos) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectPos;
    }

    /**
     * Until a listener is set, taps do nothing at all, and the highlight does not move either.
     */
    public void setListener(OnPositionSelectedListener listener){
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(IndicatorViewHolder indicatorViewHolder, int i) {

        ReserveCategory category = categories.get(i);
        indicatorViewHolder.nameView.setText(category.getName());
        // Both branches set the color and the check visibility, because a recycled holder keeps
        // whatever its previous row had.
        if (i == selectedPosition) {
            indicatorViewHolder.nameView.setTextColor(context.getResources().getColor(ColorRes.accent));
            indicatorViewHolder.checkView.setVisibility(View.VISIBLE);

        } else {
            indicatorViewHolder.nameView.setTextColor(context.getResources().getColor(ColorRes.primaryText));
            indicatorViewHolder.checkView.setVisibility(View.GONE);
        }


    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent keeps the item root's layout attributes from XML.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds2.itemIndicator, viewGroup, false);
        return new IndicatorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows.
        return (categories == null || categories.isEmpty())?0:categories.size();
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView checkView;
        public IndicatorViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ViewIds.indicatorName);
            checkView = (ImageView) itemView.findViewById(ViewIds.indicatorCheck);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // Updates the selection before redrawing, so the rebind moves the
                        // highlight to the tapped row.
                        selectedPosition = getLayoutPosition();
                        // A full redraw is what clears the check mark from the previously selected
                        // row.
                        notifyDataSetChanged();
                        // The tag is always 0 here.
                        listener.onItemSelected(getLayoutPosition(), 0);
                    }

                }
            });
        }
    }
}
