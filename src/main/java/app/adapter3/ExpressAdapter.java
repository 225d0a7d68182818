/*
 * Binds express tracking entries to a RecyclerView drawn as a timeline. getItemViewType asks
 * TimelineView for a type built from the position and the item count. onCreateViewHolder hands
 * that type to the holder, which applies it to its TimelineView once. onBindViewHolder then sets
 * the marker and the text for each entry, giving the first entry a distinct marker and highlighted
 * text.
 */
package app.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import com.ixdelin.mobile.module.product.widget.TimelineView;

import com.ixdelin.mobile.module.business.models.ExpressInfo;

import java.util.List;

/**
 * The adapter for express recycler view.
 */
public class ExpressAdapter extends RecyclerView.Adapter<ExpressAdapter.ExpressViewHolder> {

    private List<ExpressInfo.ExpressItem> items;
    private Context context;

    public ExpressAdapter(List<ExpressInfo.ExpressItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ExpressViewHolder holder, int position) {
        ExpressInfo.ExpressItem item = items.get(position);
        // Position 0 is the first entry in the list; it gets the first-marker drawable and the
        // highlight text color, while every other position gets the plain marker.
        if (position == 0) {
            holder.contentView.setTextColor(context.getResources().getColor(ColorRes.highlightText));
            holder.timeline.setMarker(context.getResources().getDrawable(DrawableRes.timelineMarkerFirst));
        } else {
            holder.timeline.setMarker(context.getResources().getDrawable(DrawableRes.timelineMarker));
        }
        holder.contentView.setText(item.getContext());
        holder.timeView.setText(item.getTime());
    }

    @Override
    public ExpressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.itemExpress, parent, false);
        final ExpressViewHolder holder = new ExpressViewHolder(itemView, viewType);
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only reuses a holder for positions of the same view type. Because the type
        // comes from position and count, each holder can apply its type once at construction.
        return TimelineView.getViewType(position, getItemCount());
    }

    public static class ExpressViewHolder extends RecyclerView.ViewHolder {

        private TimelineView timeline;
        private TextView timeView;
        private TextView contentView;

        public ExpressViewHolder(View itemView, int viewType) {
            super(itemView);
            timeline = (TimelineView) itemView.findViewById(IdRes.expressTimeline);
            // Done in the constructor rather than in onBindViewHolder, since a holder's view type
            // does not change after it is created.
            timeline.applyViewType(viewType);
            timeView = (TextView) itemView.findViewById(IdRes.expressTime);
            contentView = (TextView) itemView.findViewById(IdRes.expressContent);
        }
    }
}
