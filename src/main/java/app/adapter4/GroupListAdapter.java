/*
 * Binds Group models onto the member row layout, showing the title and an avatar loaded from a URL
 * scaled to 36 by 36. A click reports the holder's position at click time rather than the group
 * object, so the listener has to look the group up in its own list.
 */
package app.adapter4;

import app.R;
import app.listener.ItemClickListener;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.im.models.Group;

import java.util.List;

/**
 * The groups a group search found, as avatar and title rows; a tap goes to the listener.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {
    private final Context context;
    private final List<Group> groups;
    /**
     * This must not be null, since every row click calls it without a check.
     */
    private final ItemClickListener listener;

    public GroupListAdapter(Context context, List<Group> groups, ItemClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        Group group = groups.get(position);
        holder.titleView.setText(group.getTitle());
        // Unlike the member list, the avatar here is not circle-cropped.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, group.getAvatar(), 36, 36))
                .into(holder.avatarView);
        // The position is read when the click happens, so it stays current after inserts or
        // removals; during a pending layout change it can be RecyclerView.NO_POSITION, which is
        // -1.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no empty fallback.
        return groups.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView avatarView;

        GroupViewHolder(View itemView) {
            super(itemView);
            // These are the member row's ids, because the layout is shared with MemberListAdapter.
            titleView = (TextView) itemView.findViewById(R.id.member_name);
            avatarView = (ImageView) itemView.findViewById(R.id.member_avatar);
        }
    }
}
