/*
 * Binds express tracking entries into timeline rows, each with a time, a description and a marker.
 * getItemViewType asks TimelineView for a type based on the row's position and the item count.
 * That type is handed to the holder, so the timeline is configured once when the row is created.
 * The entry at position 0 gets the highlight text color and the current marker; every other entry
 * gets the past marker.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.IdRes;
import app.res2.ResIds;

import com.ixdelin.mobile.module.business.models.ExpressInfo;
import com.ixdelin.mobile.module.product.widget.TimelineView;

import java.util.List;

public class ExpressTimelineAdapter extends RecyclerView.Adapter<ExpressTimelineAdapter.ExpressViewHolder> {

    private List<ExpressInfo.ExpressItem> expressItems;
    private Context context;

    public ExpressTimelineAdapter(List<ExpressInfo.ExpressItem> expressItems, Context context) {
        this.expressItems = expressItems;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ExpressViewHolder holder, int position) {
        ExpressInfo.ExpressItem expressItem = expressItems.get(position);
        if (position == 0) {
            holder.contentText.setTextColor(context.getResources().getColor(ColorRes.highlight));
            holder.timeline.setMarker(context.getResources().getDrawable(DrawableRes.timelineMarkerCurrent));
        } else {
            holder.timeline.setMarker(context.getResources().getDrawable(DrawableRes.timelineMarkerPast));
        }
        holder.contentText.setText(expressItem.getContext());
        holder.timeText.setText(expressItem.getTime());
    }

    @Override
    public ExpressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResIds.expressTimelineItem, parent, false);
        ExpressViewHolder holder = new ExpressViewHolder(view, viewType);
        view.setTag(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return expressItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type depends on position and count, RecyclerView recycles a holder only into
        // positions of the same type. That keeps the timeline set up by applyViewType valid.
        return TimelineView.getViewType(position, getItemCount());
    }

    public static class ExpressViewHolder extends RecyclerView.ViewHolder {
        private TimelineView timeline;
        private TextView timeText;
        private TextView contentText;

        public ExpressViewHolder(View itemView, int viewType) {
            super(itemView);

            timeline = itemView.findViewById(IdRes.timeline);
            // Applied once per holder; this relies on the holder's view type never changing.
            timeline.applyViewType(viewType);

            timeText = itemView.findViewById(IdRes.expressTime);
            contentText = itemView.findViewById(IdRes.expressContent);
        }
    }
}
