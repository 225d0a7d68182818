/*
 * Lists every partaker of a group as a row with a circular avatar, a name and a join time
 * formatted as yyyy-MM-dd HH:mm:ss. The first entry is styled as the leader with its own
 * background colour and text formats. The Context used for loading and formatting is captured in
 * onCreateViewHolder, so binding depends on a prior create. The list reference given to the
 * constructor is kept as is, with null replaced by an empty list.
 */
package app.adapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatter;
import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.GroupPurchase;

import java.util.ArrayList;
import java.util.List;

public class PartakerAdapter extends RecyclerView.Adapter<PartakerAdapter.PartakerViewHolder> {

    /**
     * Never null after construction; position 0 is treated as the leader.
     */
    private List<GroupPurchase.Partaker> partakers;
    private Context context;

    public PartakerAdapter(List<GroupPurchase.Partaker> partakers) {
        this.partakers = partakers;
        // Substituting an empty list lets getItemCount return 0 instead of failing.
        if (this.partakers == null) {
            this.partakers = new ArrayList<>();
        }
    }

    public static class PartakerViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        ImageView avatarImage;

        TextView nameText;

        TextView timeText;

        RelativeLayout rowLayout;

        public PartakerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarImage = (ImageView) itemView.findViewById(IdRes.partakerAvatarId);
            nameText = (TextView) itemView.findViewById(IdRes.nameTextId);
            timeText = (TextView) itemView.findViewById(IdRes.timeTextId);
            rowLayout = (RelativeLayout) itemView.findViewById(IdRes.rowLayoutId);
        }
    }

    @Override
    public void onBindViewHolder(PartakerViewHolder holder, int position) {
        // A circular avatar is loaded from a URL scaled to 27 by 27.
        GroupPurchase.Partaker partaker = partakers.get(position);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, partaker.getMemberIcon(), 27, 27))
                .asCircle()
                .cacheInMemory(true)
                .loadingResource(DrawableRes2.avatarPlaceholder)
                .into(holder.avatarImage);
        // The first partaker is the group leader
        if (position == 0) {
            // The leader row uses the leader colour and wraps both the nickname and the time in
            // leader-specific formats.
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(ColorRes.leaderColor));
            holder.nameText.setText(String.format(context.getString(ResourceIds.leaderNameFormat), partaker.getMemberNick()));
            holder.timeText.setText(String.format(context.getString(ResourceIds.leaderTimeFormat), TimeFormatter.format2(partaker.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            // Every other row uses the plain nickname and the partaker colour and time format.
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(ColorRes.partakerColor));
            holder.nameText.setText(partaker.getMemberNick());
            holder.timeText.setText(String.format(context.getString(ResourceIds.partakerTimeFormat), TimeFormatter.format2(partaker.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        }
    }

    @Override
    public PartakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which uses it for image loading, colours and strings.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResIds.partakerItemLayout, parent, false);
        return new PartakerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return partakers.size();
    }
}
