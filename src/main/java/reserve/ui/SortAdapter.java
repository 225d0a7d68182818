/*
 * Shows sort options as a single-choice RecyclerView list. It uses the indicator item layout, with
 * an accent-colored name and a check mark on the selected row. The selection moves in two ways. A
 * tap, when a listener is set, updates it, redraws and reports the position with tag 0.
 * setSelectedPosition updates it and redraws without calling the listener.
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

import com.ixdelin.mobile.module.reverse.model.ReserveSortBean;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private List<ReserveSortBean> sorts;
    /**
     * Index of the checked row. It starts at the constructor's selectPos.
     */
    private int selectedPosition;
    private Context context;
    private OnPositionSelectedListener listener;

    public SortAdapter(Context context, List<ReserveSortBean> sorts, int selectPos) {
        this.context = context;
        this.sorts = sorts;
        this.selectedPosition = selectPos;
    }

    public void setListener(OnPositionSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SortViewHolder sortViewHolder, int i) {
        ReserveSortBean sort = sorts.get(i);
        sortViewHolder.nameView.setText(sort.getName());

        // Both branches set the color and the check visibility so recycled holders don't keep the
        // old check mark.
        if (i == selectedPosition) {
            sortViewHolder.nameView.setTextColor(context.getResources().getColor(ColorRes.accent));
            sortViewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            sortViewHolder.nameView.setTextColor(context.getResources().getColor(ColorRes.primaryText));
            sortViewHolder.checkView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every row so the old check mark clears, but never calls the listener. A position
     * outside the list leaves no row checked.
     */
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Shares the indicator item layout and view ids. Passing the parent keeps the root's XML
        // layout attributes.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds2.itemIndicator, viewGroup, false);
        return new SortViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows.
        return (sorts == null || sorts.isEmpty())?0:sorts.size();
    }

    class SortViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView checkView;
        public SortViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ViewIds.indicatorName);
            checkView = (ImageView) itemView.findViewById(ViewIds.indicatorCheck);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // The selection moves only when a listener is set. After the redraw, the
                        // tapped position is passed on with tag 0.
                        selectedPosition = getLayoutPosition();
                        notifyDataSetChanged();
                        listener.onItemSelected(getLayoutPosition(), 0);
                    }
                }
            });
        }
    }
}
