/*
 * Lists the participants of a group purchase in a RecyclerView, one row per partaker with a
 * circular avatar, a nickname and a formatted join time. The first entry is styled as the group
 * leader, with its own background colour and string templates, and the rest use the member ones.
 */
package app.adapter3;

import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatter;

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

public class PartakerAdapter extends RecyclerView.Adapter<PartakerAdapter.PartakerHolder> {
    private List<GroupPurchase.Partaker> partakers;
    private Context context;

    public PartakerAdapter(List<GroupPurchase.Partaker> partakers) {
        this.partakers = partakers;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
        if (partakers == null) this.partakers = new ArrayList<>();
    }

    /**
     * Relies on the context captured in onCreateViewHolder, which RecyclerView runs before a
     * holder is first bound.
     */
    @Override
    public void onBindViewHolder(PartakerHolder holder, int position) {
        GroupPurchase.Partaker partaker = partakers.get(position);
        // The avatar URL is requested scaled to 27 by 27 and drawn as a circle, with the avatar
        // placeholder passed to sizeAll.
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, partaker.getMemberIcon(), 27, 27)).asCircle().cacheInMemory(true).sizeAll(DrawableRes2.avatar_placeholder).into(holder.avatar);
        // Position 0 is the leader row. Its nickname goes through the leader name template, while
        // member rows show the raw nickname. Both kinds format the join time with the pattern
        // yyyy-MM-dd HH:mm:ss.
        if (position == 0) {
            holder.background.setBackgroundColor(context.getResources().getColor(ColorRes.leader_background));
            holder.nick.setText(String.format(context.getString(StringRes.group_leader_name), partaker.getMemberNick()));
            holder.time.setText(String.format(context.getResources().getString(StringRes.group_leader_time), TimeFormatter.format2(partaker.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(ColorRes.member_background));
            holder.nick.setText(partaker.getMemberNick());
            holder.time.setText(String.format(context.getResources().getString(StringRes.group_member_time), TimeFormatter.format2(partaker.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        }
    }

    @Override
    public PartakerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because the constructor takes no context. onBindViewHolder reads it for
        // colours, strings and image loading.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(LayoutRes.item_product_group_partaker, parent, false);
        return new PartakerHolder(v);
    }

    @Override
    public int getItemCount() {
        return partakers.size();
    }


    public static class PartakerHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView avatar;
        TextView nick;
        TextView time;
        RelativeLayout background;

        public PartakerHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            avatar = (ImageView) itemView.findViewById(IdRes.avatar);
            nick = (TextView) itemView.findViewById(IdRes.nick);
            time = (TextView) itemView.findViewById(IdRes.time);
            background = (RelativeLayout) itemView.findViewById(IdRes.item_background);
        }
    }
}
